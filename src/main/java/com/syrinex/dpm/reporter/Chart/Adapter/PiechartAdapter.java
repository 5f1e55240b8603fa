/*
 * Shows pie-chart statistics as a RecyclerView list with one header row per statistic. Each header
 * shows the statistic's disaster-type icon, its title and its percent, with the title and percent
 * tinted in the statistic's own color. Under each header, onBindViewHolder builds a nested list of
 * news locations by hand, using a fresh NewsListViewHolder for every entry, and each one inflates
 * its view from the adapter's context. Tapping a location opens NewsDetailActivity with that
 * entry's news id.
 */
package com.syrinex.dpm.reporter.Chart.Adapter;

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

import com.syrinex.dpm.reporter.Chart.Model.ResultPieChart;
import com.syrinex.dpm.reporter.News.NewsDetail.NewsDetailActivity;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.Utils.DisasterUtils;

public class PiechartAdapter extends RecyclerView.Adapter<PiechartAdapter.ItemViewHolder> {
    private Context mContext;
    /**
     * Backs the whole list and must be non-null, since getItemCount reads its length directly and
     * each bind indexes it by position.
     */
    private ResultPieChart.Result.Statistic[] typeItemList;

    public PiechartAdapter(Context context, ResultPieChart.Result.Statistic[] typeItemList) {
        mContext = context;
        this.typeItemList = typeItemList;
    }

    @Override
    public int getItemCount() {
        return typeItemList.length;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        final ResultPieChart.Result.Statistic statistic = typeItemList[position];

        holder.imvType.setImageResource(DisasterUtils.getColorDisasterBigIcon(statistic.getStatistic_type_id()));
        holder.tvTitle.setText(statistic.getStatistic_title());
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse. The same
        // color string is parsed again for the percent text.
        holder.tvTitle.setTextColor(Color.parseColor(statistic.getStatistic_color()));
        holder.tvPercent.setText(statistic.getStatistic_percent());
        holder.tvPercent.setTextColor(Color.parseColor(statistic.getStatistic_color()));

        final ResultPieChart.Result.Statistic.NewsList[] newsList = statistic.getStatistic_news_list();
        // A recycled row still holds the entries of its earlier statistic, so they go first. One
        // item view is then inflated and appended to llyStatNewsList for every news entry.
        holder.llyStatNewsList.removeAllViews();
        for (int i = 0; i < newsList.length; i++) {
            NewsListViewHolder newsListViewHolder = new NewsListViewHolder();

            newsListViewHolder.tvlocation.setText(newsList[i].getNews_location());
            // The loop index is copied into a final local so the anonymous listener can capture
            // it, and each listener keeps the index of its own entry in newsList.
            final int newsIndex = i;
            newsListViewHolder.llyNewsItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The intent is started from mContext, the context passed to the constructor,
                    // not from the clicked view.
                    Intent goToNewsDetail = new Intent(mContext, NewsDetailActivity.class);
                    goToNewsDetail.putExtra("news_id", newsList[newsIndex].getDisaster_news_id());
                    mContext.startActivity(goToNewsDetail);
                }
            });
            holder.llyStatNewsList.addView(newsListViewHolder.llyNewsItem);
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false lets the row's layout params be resolved
        // against the RecyclerView, while the RecyclerView itself does the attaching.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_piechart_stat_header, viewGroup, false);
        return new ItemViewHolder(v);
    }

    /**
     * Looks up the four header views once, when the row is created, and keeps them for every later
     * rebind of that row.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public TextView tvPercent;
        public ImageView imvType;
        public LinearLayout llyStatNewsList;

        public ItemViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tvTitle_itemPieChartHeader);
            tvPercent = itemView.findViewById(R.id.tvPercent_itemPieChartHeader);
            imvType = itemView.findViewById(R.id.imvDisasterType_itemPieChartHeader);
            llyStatNewsList = itemView.findViewById(R.id.llyStatNewsList_itemPieChartHeader);
        }
    }

    /**
     * A plain holder rather than a RecyclerView.ViewHolder, so nothing here is recycled: a new one
     * is built for each news entry on every bind. It is an inner class because it needs mContext.
     */
    public class NewsListViewHolder {
        public TextView tvlocation;
        public LinearLayout llyNewsItem;

        public NewsListViewHolder() {
            // Inflated with no parent, so layout parameters declared on the root of
            // item_piechart_stat are not resolved at this point.
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_piechart_stat, null);

            tvlocation = v.findViewById(R.id.tvlocation_itemPieChart);
            llyNewsItem = v.findViewById(R.id.llyNewsItem_itemPieChart);
        }
    }
}
