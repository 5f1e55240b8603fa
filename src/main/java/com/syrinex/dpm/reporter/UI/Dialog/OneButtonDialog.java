/*
 * Generic alert with an optional title, a message and a single button, built from
 * dialog_one_button. Callers fill the text through the setters and attach their own click handler.
 * The button does nothing, not even dismiss, until btnOnClickListener gives it one. Back press
 * cancels the dialog; a touch outside does not.
 */
package com.syrinex.dpm.reporter.UI.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syrinex.dpm.reporter.R;

public class OneButtonDialog extends Dialog {

    private TextView tvTitle;
    private TextView tvMessage;
    private TextView btnOk;

    public OneButtonDialog(@NonNull Context context) {
        super(context);

        // Window features must be requested before content is set, or Android throws.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_one_button);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        tvTitle = findViewById(R.id.AppTextView_Dialog_Title);
        tvMessage = findViewById(R.id.AppTextView_Dialog_Message);
        btnOk = findViewById(R.id.AppButton_Dialog_Primary);
    }

    /**
     * The handler decides whether the dialog is dismissed, since none is set here.
     */
    public void btnOnClickListener(View.OnClickListener onClickListener) {
        btnOk.setOnClickListener(onClickListener);
    }

    public void setButton(int msgRes) {
        btnOk.setText(msgRes);
    }

    public void setMessage(int msgRes) {
        tvMessage.setText(msgRes);
    }

    public void setMessage(String msg) {
        tvMessage.setText(msg);
    }

    /**
     * Writes into the layout's title view instead of a window title bar, which is removed in the
     * constructor. Both title setters also force the view visible.
     */
    @Override
    public void setTitle(int titleRes) {
        tvTitle.setText(titleRes);
        tvTitle.setVisibility(View.VISIBLE);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
    }
}
