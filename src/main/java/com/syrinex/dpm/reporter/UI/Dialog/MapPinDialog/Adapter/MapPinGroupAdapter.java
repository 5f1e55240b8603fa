/*
 * Groups news map pins by news type id and shows one card per type in a RecyclerView, each card
 * listing the location of every news item of that type. Grouping runs once in the constructor into
 * a map from adapter position to group, and getItemCount and onBindViewHolder only read it.
 * Binding builds a new row view for each news item, and tapping a row opens NewsDetailActivity for
 * that item.
 */
package com.syrinex.dpm.reporter.UI.Dialog.MapPinDialog.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syrinex.dpm.reporter.News.NewsDetail.NewsDetailActivity;
import com.syrinex.dpm.reporter.NewsMap.Model.ResultNewsMap;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.Utils.DisasterUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class MapPinGroupAdapter extends RecyclerView.Adapter<MapPinGroupAdapter.ItemViewHolder> {

    private Context mContext;
    private ResultNewsMap.Result.MapList[] mapList;
    /**
     * Keys from 0 to the group count minus one match adapter positions, and every list is
     * non-empty.
     */
    private HashMap<Integer, ArrayList<ResultNewsMap.Result.MapList>> map;


    public MapPinGroupAdapter(Context context, ResultNewsMap.Result.MapList[] mapList) {
        this.mContext = context;
        this.mapList = mapList;

        setDisasterCategories();
    }

    //set disaster category
    private void setDisasterCategories() {

        // Collects distinct type ids; HashSet iteration order is unspecified, so card order can
        // differ from the input order.
        HashSet<String> hashSet = new HashSet();
        for (int i=0; i < mapList.length; i++) {
            hashSet.add(mapList[i].getNews_type_id());
        }

        String[] array = hashSet.toArray(new String[hashSet.size()]);
        map = new HashMap<>();

        // Each distinct id rescans all pins. Example: ids 1, 2, 1 give one group of two pins and
        // one of one, with headers counting 2 and 1.
        for (int i=0; i < array.length; i++) {
            String category = array[i];
            ArrayList<ResultNewsMap.Result.MapList> list = new ArrayList();

            //filter disaster type by category
            for (int j = 0; j < mapList.length; j++) {
                ResultNewsMap.Result.MapList item = mapList[j];
                // TextUtils.equals matches two null ids to each other, so pins without a type id
                // form their own group.
                if (TextUtils.equals(category, item.getNews_type_id())) {
                    list.add(item);
                }
            }
            map.put(i, list);
        }
    }


    @Override
    public int getItemCount() { return map.size(); }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {

        // The header layout also has title and percent fields; this adapter hides them and shows
        // only the icon and type text.
        holder.tvTitle.setVisibility(View.GONE);
        holder.tvPercent.setVisibility(View.GONE);

        // The group is non-empty, so list.get(0) holds. Its type id, parsed with parseInt
        // (NumberFormatException if not numeric), picks the icon, and its type name heads the card
        // followed by the count and a fixed word.
        ArrayList<ResultNewsMap.Result.MapList> list = map.get(position);

        //get disaster id
        int disasterId = Integer.parseInt(list.get(0).getNews_type_id());

        //set type name with count
        String typeNameWithCount = list.get(0).getNews_type_name()  + " " + list.size() + " ภัย";

        holder.imvType.setImageResource(DisasterUtils.getColorDisasterBigIcon(disasterId));
        holder.tvType.setText(typeNameWithCount);
        holder.tvType.setTextColor(mContext.getResources().getColor(R.color.black000));

        //set news list
        holder.llyStatNewsList.removeAllViews();
        // Rows were cleared above because the holder may be rebound to another group.
        for (int i = 0; i < list.size(); i++) {
            ResultNewsMap.Result.MapList mapPin = list.get(i);
            NewsListViewHolder newsListViewHolder = new NewsListViewHolder();
            newsListViewHolder.tvlocation.setText(mapPin.getNews_localtion());

            //on click news item
            newsListViewHolder.llyNewsItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mapPin is a new local on each loop pass and is captured by the listener, so
                    // each row sends its own news id under news_id.
                    Intent intent = new Intent(mContext, NewsDetailActivity.class);
                    intent.putExtra("news_id", mapPin.getDisaster_news_id());
                    mContext.startActivity(intent);
                }
            });
            holder.llyStatNewsList.addView(newsListViewHolder.llyNewsItem);
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_disaster_piechart_stat_header, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Each construction inflates a new row layout from mContext with no parent, keeping only the
     * location text and the clickable area.
     */
    public class NewsListViewHolder {
        public TextView tvlocation;
        public LinearLayout llyNewsItem;

        public NewsListViewHolder() {
            View newsListItem = LayoutInflater.from(mContext).inflate(R.layout.item_piechart_stat, null);
            tvlocation = newsListItem.findViewById(R.id.tvlocation_itemPieChart);
            llyNewsItem = newsListItem.findViewById(R.id.llyNewsItem_itemPieChart);
        }
    }

    /**
     * Header views are looked up once, when RecyclerView creates the holder.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView tvType, tvTitle, tvPercent;
        public ImageView imvType;
        public LinearLayout llyType, llyStatNewsList;

        public ItemViewHolder(View view) {
            super(view);
            tvType = view.findViewById(R.id.tvType_itemDisasterPieChartHeaderr);
            tvTitle = view.findViewById(R.id.tvTitle_itemDisasterPieChartHeader);
            tvPercent = view.findViewById(R.id.tvPercent_itemDisasterPieChartHeader);
            imvType = view.findViewById(R.id.imvDisasterType_itemDisasterPieChartHeader);
            llyType = view.findViewById(R.id.llyType_itemDisasterPieChartHeader);
            llyStatNewsList = view.findViewById(R.id.llyStatNewsList_itemDisasterPieChartHeader);

        }
    }
}
