package com.syrinex.dpm.reporter.UI.Dialog.DialDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.Dialog.DialDialog.Adapter.DialAdapter;

/**
 * Lists phone numbers on the same layout as the year and province dialogs; a tapped number is
 * dialled by DialAdapter, which first asks for CALL_PHONE. The context must be the Activity,
 * because DialAdapter requests the permission through it.
 */
public class DialDialog extends Dialog {

    private Context mContext;

    private ImageView imvClose;
    private RecyclerView rcvTelNum;

    private String[] telNum;

    public DialDialog(@NonNull Context context, String[] telNum) {
        super(context);
        // This must come before setContentView, or Android throws at runtime.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_all_type);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);

        mContext = context;
        this.telNum = telNum;

        initView();
        onClickListener();
        setDialAdapter();
    }

    private void initView() {
        imvClose = findViewById(R.id.imvClose_dialog);
        rcvTelNum = findViewById(R.id.recycleView_dialog);
    }

    private void onClickListener() {
        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void setDialAdapter() {
        // The dialog closes as the call starts.
        DialAdapter adapter = new DialAdapter(mContext, telNum, new DialAdapter.OnItemClickListener() {
            @Override
            public void onCallItemClick() {
                dismiss();
            }
        });
        rcvTelNum.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvTelNum.setAdapter(adapter);
    }
}
