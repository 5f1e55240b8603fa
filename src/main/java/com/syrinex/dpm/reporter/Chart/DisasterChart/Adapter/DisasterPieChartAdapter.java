/*
 * Binds one disaster type's per-zone statistics into a RecyclerView, with one card for each
 * Statistic in the given array. Each card shows the zone and its percent text. Only the card at
 * position 0 also shows the type header, using the icon, name and color passed to the constructor.
 * Under each card, one row per province is inflated at bind time and added to the card's list
 * layout. Tapping a row opens NewsMapActivity with that province's id and name and the adapter's
 * type_id, using the constructor's context for both inflating and launching.
 */
package com.syrinex.dpm.reporter.Chart.DisasterChart.Adapter;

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

import com.syrinex.dpm.reporter.Chart.Model.ResultDisasterPieChart;
import com.syrinex.dpm.reporter.NewsMap.NewsMapActivity;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.Utils.DisasterUtils;

public class DisasterPieChartAdapter extends RecyclerView.Adapter<DisasterPieChartAdapter.ItemViewHolder> {
    private Context mContext;
    /**
     * Shared by every card: it picks the header icon at position 0 and is sent as the "type_id"
     * extra from every province row.
     */
    private int type_id;
    private String type_name;
    private ResultDisasterPieChart.Result.Statistic[] typeItemList;
    /**
     * Parsed with Color.parseColor only when the first card is bound, so a string it cannot parse
     * throws IllegalArgumentException there rather than in the constructor.
     */
    private String type_color;

    public DisasterPieChartAdapter(Context mContext, int type_id, String type_name, String type_color, ResultDisasterPieChart.Result.Statistic[] typeItemList) {
        this.mContext = mContext;
        this.type_id = type_id;
        this.type_name = type_name;
        this.type_color = type_color;
        this.typeItemList = typeItemList;
    }

    @Override
    public int getItemCount() {
        // One card per statistic; the array must be non-null or this throws NullPointerException.
        return typeItemList.length;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {

        ResultDisasterPieChart.Result.Statistic typeStatItem = typeItemList[position];

        // The header is toggled on every bind because a holder first bound at position 0 can be
        // reused for a later position and must have it hidden again; with three statistics, only
        // the first card shows it.
        if(position == 0){
            holder.llyType.setVisibility(View.VISIBLE);
            holder.imvType.setImageResource(DisasterUtils.getColorDisasterBigIcon(type_id));
            holder.tvType.setText(type_name);
            holder.tvType.setTextColor(Color.parseColor(type_color));
        } else {
            holder.llyType.setVisibility(View.GONE);
        }
        holder.tvTitle.setText(typeStatItem.getStatistic_zone());
        holder.tvPercent.setText(typeStatItem.getStatistic_percent());

        // A recycled holder still carries the rows of its previous item
        holder.llyStatNewsList.removeAllViews();
        ResultDisasterPieChart.Result.Statistic.NewsList[] provinceList = typeStatItem.getStatistic_province_list();
        // A null province list throws here; an empty one leaves the card with no rows.
        for(int i = 0; i < provinceList.length; i++){
            // A copy of i that the click listener can capture, since an anonymous class may only
            // read effectively final locals; with two provinces, tapping the second row sends
            // provinceList[1]'s id and name.
            final int provinceIndex = i;
            NewsListViewHolder newsListViewHolder = new NewsListViewHolder();
            newsListViewHolder.tvlocation.setText(provinceList[i].getProvince_name());
            newsListViewHolder.llyNewsItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent newsMapIntent = new Intent(mContext, NewsMapActivity.class);
                    newsMapIntent.putExtra("province_id", provinceList[provinceIndex].getProvince_id());
                    newsMapIntent.putExtra("province_name", provinceList[provinceIndex].getProvince_name());
                    newsMapIntent.putExtra("type_id", type_id);
                    mContext.startActivity(newsMapIntent);
                }
            });
            holder.llyStatNewsList.addView(newsListViewHolder.llyNewsItem);
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_disaster_piechart_stat_header, parent, false);
        return new ItemViewHolder(view);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView imvType;
        public TextView tvType, tvTitle, tvPercent;
        public LinearLayout llyType, llyStatNewsList;

        public ItemViewHolder(View itemView){
            super(itemView);

            tvType = itemView.findViewById(R.id.tvType_itemDisasterPieChartHeaderr);
            tvTitle = itemView.findViewById(R.id.tvTitle_itemDisasterPieChartHeader);
            tvPercent = itemView.findViewById(R.id.tvPercent_itemDisasterPieChartHeader);
            imvType = itemView.findViewById(R.id.imvDisasterType_itemDisasterPieChartHeader);
            llyType = itemView.findViewById(R.id.llyType_itemDisasterPieChartHeader);
            llyStatNewsList = itemView.findViewById(R.id.llyStatNewsList_itemDisasterPieChartHeader);
        }
    }

    public class NewsListViewHolder {

        public TextView tvlocation;

        public LinearLayout llyNewsItem;

        public NewsListViewHolder(){
            // Inflated with no parent, so the XML root's layout params are not applied; the row is
            // attached later by addView in onBindViewHolder.
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_piechart_stat,null);
            tvlocation = itemView.findViewById(R.id.tvlocation_itemPieChart);
            llyNewsItem = itemView.findViewById(R.id.llyNewsItem_itemPieChart);
        }
    }
}
