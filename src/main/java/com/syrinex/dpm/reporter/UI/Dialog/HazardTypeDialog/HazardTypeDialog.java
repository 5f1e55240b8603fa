/*
 * Shows a dialog holding a vertical RecyclerView of hazard types, backed by HazardTypeAdapter. The
 * constructor sets up the window and stores its arguments, then finds the views, wires the close
 * icon and attaches the adapter; the last two steps use views found by the first. A choice made in
 * the adapter goes through an inner listener that dismisses the dialog and passes the same id and
 * name on to the caller.
 */
package com.syrinex.dpm.reporter.UI.Dialog.HazardTypeDialog;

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

import com.syrinex.dpm.reporter.Model.ResultDisaterType;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.Dialog.HazardTypeDialog.Adapter.HazardTypeAdapter;

import java.util.ArrayList;

public class HazardTypeDialog extends Dialog {
    private Context mContext;

    private OnItemClickListener onItemClickListener;

    private boolean isShowAllType;
    private ImageView imvClose;
    private RecyclerView rcvHazard;
    private HazardTypeAdapter mAdapter;
    private ArrayList<ResultDisaterType.DisaterType> disaterList;
    private int selectedType;

    public HazardTypeDialog(@NonNull Context context,
                            boolean isShowAllType,
                            ArrayList<ResultDisaterType.DisaterType> disaterList,
                            int selectedType,
                            OnItemClickListener onItemClickListener) {
        super(context);
        // requestFeature must come before setContentView, because Android refuses feature requests
        // once content has been added.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_all_type);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The back key cancels the dialog but taps outside it are ignored.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);

        this.mContext = context;
        this.isShowAllType = isShowAllType;
        this.disaterList = disaterList;
        this.selectedType = selectedType;
        this.onItemClickListener = onItemClickListener;

        initView();
        onClickListener();
        setHazardListAdapter();
    }


    public interface OnItemClickListener {
        /**
         * Has the same shape as the adapter's callback: selectedType is -1 for the all-types row,
         * otherwise the chosen type id.
         */
        void onItemSelectedListener(int selectedType, String typeName);
    }


    private void initView() {
        imvClose = findViewById(R.id.imvClose_dialog);
        rcvHazard = findViewById(R.id.recycleView_dialog);
    }

    private void onClickListener() {
        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void setHazardListAdapter() {
        // The adapter is built from the constructor's arguments. Its listener closes the dialog
        // first and then forwards the id and name unchanged.
        mAdapter = new HazardTypeAdapter(mContext, isShowAllType, disaterList, selectedType, new HazardTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemSelectedListener(int selectedType, String typeName) {
                dismiss();
                getOnItemClickListener().onItemSelectedListener(selectedType,typeName);
            }
        });
        // A default LinearLayoutManager lists the rows vertically from top to bottom.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        rcvHazard.setLayoutManager(mLayoutManager);
        rcvHazard.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    private OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }
}
