/*
 * Bottom sheet that lists a group of news map pins through MapPinGroupAdapter. The constructor
 * does all setup in a fixed order: set the content view, find views, wire the close button, then
 * attach the adapter, because each step needs the one before it. The sheet closes from the close
 * icon or the back key, not from a tap outside.
 */
package com.syrinex.dpm.reporter.UI.Dialog.MapPinDialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrinex.dpm.reporter.NewsMap.Model.ResultNewsMap;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.Dialog.MapPinDialog.Adapter.MapPinGroupAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class MapPinGroupBottomDialog extends BottomSheetDialog {

    private Context mContext;

    private ImageView imvClose;
    private RecyclerView rcvPinList;

    /**
     * Handed straight to the adapter when the list is set up.
     */
    private ResultNewsMap.Result.MapList[] pinList;

    private OnItemClickListener onItemClickListener;
    public interface OnItemClickListener {
        void onItemSelectedListener();
    }

    public MapPinGroupBottomDialog(@NonNull Context context, ResultNewsMap.Result.MapList[] pinList) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must run before initView, since findViewById searches this content.
        setContentView(R.layout.dialog_group_map_pin);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window background is made transparent and the sheet spans the full width, with
        // height fitting its content.
        getWindow().setLayout( ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        // The back key still cancels, but touches outside the sheet are ignored.
        setCanceledOnTouchOutside(false);

        this.mContext    = context;
        this.pinList = pinList;


        initView();
        onClickListener();
        setPinListAdapter();

    }

    private void initView() {
        imvClose = findViewById(R.id.imvClose_dialogMapPinGroup);
        rcvPinList = findViewById(R.id.recycleView__dialogMapPinGroup);

    }

    private void onClickListener() {
        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void setPinListAdapter(){
        // The adapter groups pins by type as it is built, and the LinearLayoutManager stacks the
        // group cards vertically.
        RecyclerView.Adapter adapter = new MapPinGroupAdapter(mContext, pinList);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        rcvPinList.setLayoutManager(mLayoutManager);
        rcvPinList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }
}
