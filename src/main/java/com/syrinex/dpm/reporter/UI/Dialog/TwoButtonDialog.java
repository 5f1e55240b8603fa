/*
 * Builds a confirm dialog from the dialog_two_button layout and keeps its title, message and two
 * button views in fields. Callers set the texts and click listeners through the setters after
 * construction. The listeners are the only handlers attached to the buttons, so each listener
 * decides whether the dialog closes.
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

/**
 * Confirm dialog with an OK and a Cancel button, laid out like OneButtonDialog. Neither button
 * dismisses by itself: its listener must.
 */
public class TwoButtonDialog extends Dialog {

    private TextView tvTitle;
    private TextView tvMessage;
    private TextView btnOk;
    private TextView btnCancel;

    public TwoButtonDialog(@NonNull Context context) {
        super(context);

        // requestFeature has to run before setContentView, or the window throws. Dropping the
        // window title leaves the layout's own title view as the only title.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_two_button);
        // The transparent window background lets the layout's own shape show. The width is set to
        // the screen width, and the height follows the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The back key cancels the dialog, but a tap outside it does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        tvTitle = findViewById(R.id.AppTextView_Dialog_Title);
        tvMessage = findViewById(R.id.AppTextView_Dialog_Message);
        btnOk = findViewById(R.id.AppButton_Dialog_Primary);
        btnCancel = findViewById(R.id.AppButton_Dialog_Secondary);
    }

    public void btnOkOnClickListener(View.OnClickListener onClickListener) {
        btnOk.setOnClickListener(onClickListener);
    }

    public void btnCancelOnClickListener(View.OnClickListener onClickListener) {
        btnCancel.setOnClickListener(onClickListener);
    }

    public void setBtnOkMessage(int msgRes) {
        btnOk.setText(msgRes);
    }

    public void setMessage(int msgRes) {
        tvMessage.setText(msgRes);
    }

    /**
     * Writes into the layout's title view rather than the window title removed above. Setting
     * VISIBLE shows the view even if the layout starts it hidden.
     */
    @Override
    public void setTitle(int titleRes) {
        tvTitle.setText(titleRes);
        tvTitle.setVisibility(View.VISIBLE);
    }
}
