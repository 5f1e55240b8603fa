/*
 * Shows a province picker as a dialog with no title and a transparent background, filling the
 * screen width. It fills a RecyclerView with a ProvinceAdapter. It wraps the caller's listener so
 * that any row tap first dismisses the dialog and then passes the id and name on. The close icon
 * only dismisses and reports nothing.
 */
package com.syrinex.dpm.reporter.UI.Dialog.ProvinceDialog;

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

import com.syrinex.dpm.reporter.Model.ResultProvince;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.Dialog.ProvinceDialog.Adapter.ProvinceAdapter;

import java.util.List;

public class ProvinceDialog extends Dialog {

    private Context mContext;

    private ImageView imvClose;
    private RecyclerView rcvProvince;

    private List<ResultProvince.Result.Province> provinceList;
    private int selectedId;
    private OnItemClickListener onItemClickListener;

    private ProvinceAdapter mAdapter;

    public interface OnItemClickListener {
        void onItemSelectedListener(int id, String name);
    }

    public ProvinceDialog(@NonNull Context context, List<ResultProvince.Result.Province> provinceList, int selectedId, OnItemClickListener onItemClickListener) {
        super(context);
        // Window features must be requested before content is set, so this call has to stay ahead
        // of setContentView.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_all_type);
        // The transparent window background lets the layout's own background show, and
        // MATCH_PARENT stretches the dialog to full width.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setCancelable(true);
        // Back press closes the dialog, but a touch outside it does not.
        this.setCanceledOnTouchOutside(false);

        mContext = context;
        this.provinceList = provinceList;
        this.selectedId = selectedId;
        this.onItemClickListener = onItemClickListener;

        // Views must be looked up before the listener and adapter steps use them, so this order is
        // required.
        initView();
        onClickListener();
        setProvinceListAdapter();
    }

    private void initView() {
        imvClose = findViewById(R.id.imvClose_dialog);
        rcvProvince = findViewById(R.id.recycleView_dialog);
    }

    private void onClickListener() {
        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void setProvinceListAdapter() {
        mAdapter = new ProvinceAdapter(mContext, provinceList, selectedId, new ProvinceAdapter.OnItemClickListener() {
            @Override
            public void onItemSelectedListener(int id, String name) {
                // Dismisses before forwarding, so the caller's handler runs after the dialog is
                // closing; "all" arrives as id -1.
                dismiss();
                onItemClickListener.onItemSelectedListener(id, name);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rcvProvince.setLayoutManager(layoutManager);
        rcvProvince.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

}
