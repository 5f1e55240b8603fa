/*
 * Binds a list of years as single-choice radio rows in a RecyclerView. It checks the row whose
 * parsed year equals the year given at construction. A tap reports the parsed year as the id and
 * the display text as the name. Unlike the province list, there is no extra "all" row, so
 * positions map directly to list indexes.
 */
package com.syrinex.dpm.reporter.UI.Dialog.YearDataDialog.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syrinex.dpm.reporter.Chart.Model.ResultYearData;
import com.syrinex.dpm.reporter.R;

import java.util.List;

public class YearDataAdapter extends RecyclerView.Adapter<YearDataAdapter.MyViewHolder> {

    private Context mContext;

    /**
     * Compared against each row's parsed year; a value matching no year leaves every row
     * unchecked.
     */
    private int selectedYear;

    private List<ResultYearData.Result.YearData> yearList;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemSelectedListener(int id, String name);
    }

    public YearDataAdapter(Context context, List<ResultYearData.Result.YearData> yearList, int selectedYear, OnItemClickListener onItemClickListener) {
        mContext = context;
        this.yearList = yearList;
        this.selectedYear= selectedYear;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // One row per year; an empty list shows nothing.
        return yearList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.rdbYear.setText(yearList.get(position).getYear_show());

        holder.rdbYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time is used to look up the year, which is parsed
                // to int as the id, while year_show is passed as the label.
                onItemClickListener.onItemSelectedListener(Integer.parseInt(yearList.get(position).getYear()), yearList.get(position).getYear_show());
            }
        });

        // getYear must be a numeric string, or binding throws NumberFormatException.
        if (selectedYear == Integer.parseInt(yearList.get(position).getYear())) {
            holder.rdbYear.setChecked(true);
        } else {
            holder.rdbYear.setChecked(false);
        }

        // Only the final row hides its divider; with 5 years, position 4 matches 5 - 1.
        if (position == getItemCount() - 1) {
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

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public RadioButton rdbYear;
        public View divider;

        public MyViewHolder(View v) {
            super(v);
            rdbYear = v.findViewById(R.id.rdbName_listItem);
            divider = v.findViewById(R.id.divider_listItem);
        }
    }
}
