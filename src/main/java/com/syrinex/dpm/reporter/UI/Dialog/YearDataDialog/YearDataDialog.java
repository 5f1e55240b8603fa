/*
 * Shows a year picker dialog built the same way as the province picker: no title, transparent
 * background and full width. It shares the same layout and view ids. A YearDataAdapter fills the
 * RecyclerView. A row tap dismisses the dialog and forwards the year and its display text to the
 * caller's listener. The close icon only dismisses.
 */
package com.syrinex.dpm.reporter.UI.Dialog.YearDataDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrinex.dpm.reporter.Chart.Model.ResultYearData;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.Dialog.YearDataDialog.Adapter.YearDataAdapter;

import java.util.List;

public class YearDataDialog extends Dialog {

    private Context mContext;

    private ImageView imvClose;
    private RecyclerView rcvYear;

    private List<ResultYearData.Result.YearData> yearList;
    private int selectedYear;
    private OnItemClickListener onItemClickListener;
    private boolean isShowAllType;

    private YearDataAdapter mAdapter;

    public interface OnItemClickListener {
        void onItemSelectedListener(int id, String name);
    }

    public YearDataDialog(@NonNull Context context, List<ResultYearData.Result.YearData> yearList, int selectedYear, OnItemClickListener onItemClickListener) {
        super(context);
        // Must come before setContentView, because a window feature cannot be requested once
        // content has been added.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_all_type);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setCancelable(true);
        // Back press cancels the dialog, but a touch outside it is ignored.
        this.setCanceledOnTouchOutside(false);

        mContext = context;
        this.yearList = yearList;
        this.selectedYear = selectedYear;
        this.onItemClickListener = onItemClickListener;

        // Writes the incoming selected year to the log at error level under the tag "filter".
        Log.e("filter", "year" + selectedYear);
        // The views are looked up first because the click wiring and adapter setup below
        // dereference them.
        initView();
        onClickListener();
        setYearDataAdapter();
    }

    private void initView() {
        imvClose = findViewById(R.id.imvClose_dialog);
        rcvYear = findViewById(R.id.recycleView_dialog);
    }

    private void onClickListener() {
        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void setYearDataAdapter() {
        mAdapter = new YearDataAdapter(mContext, yearList, selectedYear, new YearDataAdapter.OnItemClickListener() {
            @Override
            public void onItemSelectedListener(int id, String name) {
                // The dialog closes first and then the caller gets the parsed year as id and its
                // display text as name.
                dismiss();
                onItemClickListener.onItemSelectedListener(id, name);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rcvYear.setLayoutManager(layoutManager);
        rcvYear.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

}
