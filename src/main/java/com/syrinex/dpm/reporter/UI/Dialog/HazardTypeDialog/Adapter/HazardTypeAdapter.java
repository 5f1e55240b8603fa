/*
 * Binds disaster types to radio-button rows for a RecyclerView, with an optional "all types" row
 * in front. When isShowAllType is set, the adapter reports one extra item and shifts every bound
 * position down by one, so adapter position 0 becomes the all row (index -1) and position k shows
 * list item k-1. The row whose id equals selectedType is checked, with -1 standing for the all
 * row. Tapping a row reports its id and name to the listener, and the adapter itself never changes
 * selectedType.
 */
package com.syrinex.dpm.reporter.UI.Dialog.HazardTypeDialog.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syrinex.dpm.reporter.Model.ResultDisaterType;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.Utils.DisasterUtils;

import java.util.ArrayList;

public class HazardTypeAdapter extends RecyclerView.Adapter<HazardTypeAdapter.MyViewHolder> {

    private Context mContext;

    /**
     * When true, a leading row with id -1 and the text_all_type label is added.
     */
    private boolean isShowAllType;
    private ArrayList<ResultDisaterType.DisaterType> disaterList;
    /**
     * Type id of the row shown as checked; -1 checks the all row.
     */
    private int selectedType;
    private OnItemClickListener onItemClickListener;


    public HazardTypeAdapter(Context context,
                             boolean isShowAllType,
                             ArrayList<ResultDisaterType.DisaterType> disaterList,
                             int selectedType,
                             OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.isShowAllType = isShowAllType;
        this.disaterList = disaterList;
        this.selectedType = selectedType;
        this.onItemClickListener = onItemClickListener;
    }


    public interface OnItemClickListener {
        void onItemSelectedListener(int selectedType, String typeName);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RadioButton rdbType;
        public View divider;
        public ImageView imvDisaster;

        public MyViewHolder(View view) {
            super(view);

            rdbType = view.findViewById(R.id.rdbType_hazardItem);
            divider = view.findViewById(R.id.divider_hazardItem);
            imvDisaster = view.findViewById(R.id.imvHazardIcon_hazardItem);
        }
    }


    @NonNull
    @Override
    public HazardTypeAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_hazard_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Stays -1 for the all row, so the icon lookup below receives -1 for it.
        int disasterTypeId = -1;

        // Turns the adapter position into a list index: with the all row, position 0 becomes -1
        // and position 3 becomes list index 2.
        if (isShowAllType) position--;

        if (position == -1) {
            holder.rdbType.setText(mContext.getResources().getString(R.string.text_all_type));

            // Checked state is set in both branches because a recycled holder still carries the
            // previous row's state.
            if (selectedType == -1) holder.rdbType.setChecked(true);
            else holder.rdbType.setChecked(false);

            holder.rdbType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The all row always reports id -1 together with the localized all-types
                    // label.
                    getOnItemClickListener().onItemSelectedListener(-1,getAdapterContext().getResources().getString(R.string.text_all_type));
                }
            });

        } else {
            final ResultDisaterType.DisaterType disaster = disaterList.get(position);

            holder.rdbType.setText(disaster.getNews_type_name());

            if (selectedType == disaster.getNews_type_id())
                holder.rdbType.setChecked(true);
            else
                holder.rdbType.setChecked(false);


            holder.rdbType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getOnItemClickListener().onItemSelectedListener(disaster.getNews_type_id(),disaster.getNews_type_name());
                }
            });


            disasterTypeId = disaster.getNews_type_id();
        }

        // Each row gets the colour icon for its type id, and the all row gets the one for -1.
        holder.imvDisaster.setImageResource(DisasterUtils.getColorDisasterIcon(disasterTypeId));


        // Hides only the divider under the last row. Position has already been shifted, so with
        // the all row and 4 list items getItemCount() is 5 and the last index, 3, equals 5 - 2;
        // without it the count is 4 and 3 equals 4 - 1.
        if ((!isShowAllType && position == getItemCount() - 1) || (isShowAllType && position == getItemCount() - 2))
            holder.divider.setVisibility(View.INVISIBLE);
        else
            holder.divider.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // One extra slot for the all row, so an empty list still gives a count of 1 when
        // isShowAllType is set.
        if (isShowAllType)
            return disaterList.size() + 1;
        else
            return disaterList.size();
    }

    private OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    private Context getAdapterContext() {
        return mContext;
    }
}
