/*
 * Binds a list of provinces as single-choice radio rows inside a RecyclerView, with an extra "all
 * provinces" row placed before them. The adapter checks the row whose id matches the selection
 * passed in at construction. It reports a tap through its listener as an id and a display name,
 * using -1 for the "all" row. The adapter does not change its own checked state; the owner decides
 * what happens next.
 */
package com.syrinex.dpm.reporter.UI.Dialog.ProvinceDialog.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syrinex.dpm.reporter.Model.ResultProvince;
import com.syrinex.dpm.reporter.R;

import java.util.List;

public class ProvinceAdapter extends RecyclerView.Adapter<ProvinceAdapter.MyViewHolder> {

    private Context mContext;

    /**
     * Id of the province shown as checked, where -1 selects the "all provinces" row; it is fixed
     * at construction.
     */
    private int selectedType;

    private List<ResultProvince.Result.Province> provinceList;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemSelectedListener(int id, String name);
    }

    public ProvinceAdapter(Context context, List<ResultProvince.Result.Province> provinceList, int selectedType, OnItemClickListener onItemClickListener) {
        mContext = context;
        this.provinceList = provinceList;
        this.selectedType = selectedType;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // The extra row is the "all" entry at adapter position 0, so an empty list still shows one
        // row.
        return provinceList.size() + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int pos) {
        // The first row is the "all provinces" entry, so list items are shifted by one
        int position = pos - 1;
        if (position == -1) {
            holder.rdbProvince.setText(mContext.getResources().getString(R.string.text_all_province));
            // Both branches set the checked state because holders are recycled, and a reused row
            // would otherwise keep the previous row's check.
            if (selectedType == -1) {
                holder.rdbProvince.setChecked(true);
            } else {
                holder.rdbProvince.setChecked(false);
            }
            holder.rdbProvince.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the -1 sentinel with the localized label, so callers can tell "all"
                    // apart from any real province id.
                    onItemClickListener.onItemSelectedListener(-1, mContext.getResources().getString(R.string.text_all_province));
                }
            });
        } else {
            ResultProvince.Result.Province province = provinceList.get(position);
            holder.rdbProvince.setText(province.getProvince_name());
            // The province id is a string and must parse as an int, or binding this row throws
            // NumberFormatException.
            if (selectedType == Integer.parseInt(province.getProvince_id())) {
                holder.rdbProvince.setChecked(true);
            } else {
                holder.rdbProvince.setChecked(false);
            }
            holder.rdbProvince.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemSelectedListener(Integer.parseInt(province.getProvince_id()), province.getProvince_name());
                }
            });
        }
        // Hides the divider under the last row; with 3 provinces the count is 4, the last pos is
        // 3, and position 2 equals 4 - 2. With an empty list the "all" row (position -1) is last
        // and gets no divider.
        if (position == getItemCount() - 2) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_default_list, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Holds the radio button and divider found once in item_default_list, so binding does not
     * search the view again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public RadioButton rdbProvince;
        public View divider;

        public MyViewHolder(View v) {
            super(v);
            rdbProvince = v.findViewById(R.id.rdbName_listItem);
            divider = v.findViewById(R.id.divider_listItem);
        }
    }
}
