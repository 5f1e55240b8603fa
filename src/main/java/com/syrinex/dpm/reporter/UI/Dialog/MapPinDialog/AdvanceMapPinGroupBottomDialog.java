/*
 * Shows a bottom sheet listing several advance map pins in a vertical RecyclerView through
 * AdvanceMapPinGroupAdapter. Unlike the single-pin sheets, its constructor only stores the context
 * and the pin array. The layout, window settings and views are set up in onCreate, which runs when
 * the dialog is first created or shown. The close icon is the only click this class handles.
 */
package com.syrinex.dpm.reporter.UI.Dialog.MapPinDialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrinex.dpm.reporter.NewsMap.Model.ResultAdvanceMap;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.Dialog.MapPinDialog.Adapter.AdvanceMapPinGroupAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class AdvanceMapPinGroupBottomDialog extends BottomSheetDialog {
    private Context mContext;

    private OnItemClickListener onItemClickListener;

    private ImageView imvClose;
    private RecyclerView rcvPinList;

    /**
     * Held by reference and given to the adapter in onCreate.
     */
    private ResultAdvanceMap.Result.MapList[] pinList;


    public AdvanceMapPinGroupBottomDialog(@NonNull Context context,
                                          ResultAdvanceMap.Result.MapList[] pinList) {
        super(context);
        this.mContext = context;
        this.pinList = pinList;
    }


    public interface OnItemClickListener {
        void onItemSelectedListener();
    }


    private void initView() {
        imvClose = findViewById(R.id.imvClose_dialogMapPinGroup);
        rcvPinList = findViewById(R.id.recycleView__dialogMapPinGroup);
    }

    private void onClickListener() {
        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void setPinListAdapter() {
        // The adapter receives the stored context and pin array, and the default
        // LinearLayoutManager stacks the pins vertically.
        AdvanceMapPinGroupAdapter mAdapter = new AdvanceMapPinGroupAdapter(mContext, pinList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        rcvPinList.setLayoutManager(mLayoutManager);
        rcvPinList.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initView, because findViewById searches this content and
        // returns null for views that have not been inflated.
        this.setContentView(R.layout.dialog_group_map_pin);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
        // The window background is transparent, its width fills the screen and its height wraps
        // the content.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The order matters: the views are found, then the close icon is wired, then the adapter
        // is attached to the RecyclerView found first.
        initView();
        onClickListener();
        setPinListAdapter();
    }
}
