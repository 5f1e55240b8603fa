/*
 * Shows alert status groups as RecyclerView rows, each with a coloured title and a nested set of
 * disaster-type entries. onCreateViewHolder inflates only the group header. onBindViewHolder fills
 * the title from the group's first status type, then rebuilds the nested LinearLayout from that
 * group's disaster list. Each disaster entry opens NewsMapActivity with its type id and name when
 * tapped. The stored context inflates the nested entries and starts the activity.
 */
package com.syrinex.dpm.reporter.UI.Dialog.AlertStatusListDialog.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syrinex.dpm.reporter.Main.Model.ResultAlertStatusList.Result.StatusList;
import com.syrinex.dpm.reporter.Main.Model.ResultAlertStatusList.Result.StatusList.DisasterList;
import com.syrinex.dpm.reporter.NewsMap.NewsMapActivity;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.Utils.DisasterUtils;

public class AlertStatusListAdapter extends RecyclerView.Adapter<AlertStatusListAdapter.ItemViewHolder> {
    private Context mContext;
    /**
     * Stored by reference as passed, not copied; getItemCount reads its length directly, so a null
     * array fails on the first layout pass.
     */
    private StatusList[] statusLists;

    public AlertStatusListAdapter(Context mContext, StatusList[] statusLists) {
        this.mContext = mContext;
        this.statusLists = statusLists;
    }

    @Override
    public int getItemCount() {
        return statusLists.length;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int i) {
        StatusList statusList = statusLists[i];

        // Only the first status type colours and names the group; an empty status_type array
        // throws ArrayIndexOutOfBoundsException here.
        StatusList.StatusType statusType = statusList.getStatus_type()[0];
        holder.tvTitle.setText(statusType.getStatus_type_name());
        // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a known colour name; any other string
        // throws IllegalArgumentException during binding.
        holder.tvTitle.setTextColor(Color.parseColor(statusType.getColor()));

        DisasterList[] disasterList = statusList.getDisaster_list();
        // A recycled holder still carries the previous group's entries, so without this clear they
        // would pile up on every rebind.
        holder.llyStatusList.removeAllViews();
        for (int j = 0; j < disasterList.length; j++) {
            // Every entry inflates a fresh view on each bind; nested rows are never recycled.
            NewsListViewHolder listViewHolder = new NewsListViewHolder();

            DisasterList disaster = disasterList[j];
            // The type id arrives as a string, so a non-numeric value throws NumberFormatException
            // while binding.
            listViewHolder.imvType.setImageResource(DisasterUtils.getColorDisasterBigIcon(Integer.parseInt(disaster.getDisaster_type_id())));
            listViewHolder.tvType.setText(disaster.getDisaster_type_name());
            listViewHolder.tvType.setTextColor(Color.parseColor(disaster.getColor()));

            listViewHolder.llyStatusItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, NewsMapActivity.class);
                    // The id is parsed again at tap time and sent as an int extra, together with
                    // the name and isAdvance set to true.
                    intent.putExtra("type_id",Integer.parseInt(disaster.getDisaster_type_id()));
                    intent.putExtra("type_name",disaster.getDisaster_type_name());
                    intent.putExtra("isAdvance", true);

                    mContext.startActivity(intent);
                }
            });

            holder.llyStatusList.addView(listViewHolder.llyStatusItem);
        }
    }

    @Override
    @NonNull
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_alert_status_list_header, viewGroup, false);
        return new ItemViewHolder(view);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public LinearLayout llyStatusList;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tvTitle_itemAlertStatusHeader);
            llyStatusList = itemView.findViewById(R.id.llyAlertStatusList_itemAlertStatusHeader);
        }
    }

    public class NewsListViewHolder {
        public TextView tvType;
        public ImageView imvType;
        public LinearLayout llyStatusItem;

        public NewsListViewHolder() {
            // Inflated with no parent, so the root's XML layout params are ignored; the three
            // views are looked up from this new tree.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_alert_status_list, null);

            tvType = view.findViewById(R.id.tvType_itemAlertStatus);
            imvType = view.findViewById(R.id.imvTypeIcon_itemAlertStatus);
            llyStatusItem = view.findViewById(R.id.llyStatusItem_itemAlertStatus);
        }
    }
}
