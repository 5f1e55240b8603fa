/*
 * Builds all of its content in the constructor from one Result: first the window, then the view
 * lookups, the close button and the status list. The result is read only during construction, so
 * later changes to it are not shown.
 */
package com.syrinex.dpm.reporter.UI.Dialog.AlertStatusListDialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrinex.dpm.reporter.Main.Model.ResultAlertStatusList;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.Dialog.AlertStatusListDialog.Adapter.AlertStatusListAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Bottom sheet with the alert status of one place: the place name and one block per status, whose
 * rows (AlertStatusListAdapter) open the forecast map for their disaster type.
 */
public class AlertStatusListBottomDialog extends BottomSheetDialog {

    /**
     * The caller's context, handed on to AlertStatusListAdapter.
     */
    private Context mContext;

    private ImageView imvClose;
    private TextView tvPlace;
    private RecyclerView rcvStatusList;

    private ResultAlertStatusList.Result result;

    public AlertStatusListBottomDialog(@NonNull Context context, ResultAlertStatusList.Result result) {
        super(context);
        // The no-title feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_alert_status_list);
        // The transparent window lets the layout's own background show, without the default dialog
        // frame behind it.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Full screen width, with a height that fits the content.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        // Back and the close button dismiss the sheet; a touch outside does not.
        setCanceledOnTouchOutside(false);

        // These must be assigned before initView and setStatusListAdapter, which both read result.
        this.mContext = context;
        this.result = result;

        initView();
        onClickListener();
        setStatusListAdapter();
    }

    private void initView() {
        imvClose = findViewById(R.id.imvClose_alertStatusListDialog);
        tvPlace = findViewById(R.id.tvPlace_alertStatusListDialog);
        rcvStatusList = findViewById(R.id.rcvStatusList_alertStatusListDialog);

        tvPlace.setText(result.getPlace());
    }

    private void onClickListener() {
        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void setStatusListAdapter() {
        // Without a layout manager RecyclerView shows nothing; this one stacks the blocks
        // vertically.
        rcvStatusList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The status list goes to the adapter unchanged, one block per entry.
        rcvStatusList.setAdapter(new AlertStatusListAdapter(mContext, result.getStatus_list()));
    }
}
