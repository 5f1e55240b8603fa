/*
 * Groups map pins by their stay-alert time and shows one card per group in a RecyclerView, each
 * card listing the locations of that group's pins. The constructor builds the position-to-group
 * map once from the array, so later changes to the array are not reflected. getItemCount and
 * onBindViewHolder only read that map. Binding a card inflates a new NewsListViewHolder for each
 * location row, and every row opens MainActivity on the same page.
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

import com.syrinex.dpm.reporter.Main.MainActivity;
import com.syrinex.dpm.reporter.NewsMap.Model.ResultAdvanceMap;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.Utils.DisasterUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class AdvanceMapPinGroupAdapter extends RecyclerView.Adapter<AdvanceMapPinGroupAdapter.ItemViewHolder> {

    private Context mContext;
    /**
     * Raw pins as received; they are read only while grouping runs in the constructor.
     */
    private ResultAdvanceMap.Result.MapList[] mapList;
    /**
     * Keys run from 0 to the group count minus one, so an adapter position maps straight to its
     * group, and each list holds at least one pin.
     */
    private HashMap<Integer, ArrayList<ResultAdvanceMap.Result.MapList>> map;


    public AdvanceMapPinGroupAdapter(Context context, ResultAdvanceMap.Result.MapList[] mapList) {
        mContext = context;
        this.mapList = mapList;

        setDisasterCategories();
    }

    //set disaster category
    private void setDisasterCategories() {

        // The set keeps each distinct time once; HashSet iteration order is unspecified, so card
        // order need not follow the order of the input array.
        HashSet<String> hashSet = new HashSet();
        for (int i=0; i < mapList.length; i++) {
            hashSet.add(mapList[i].getStayalert_time());
        }

        String[] array = hashSet.toArray(new String[hashSet.size()]);
        map = new HashMap<>();

        // Each distinct time rescans the whole array, so grouping costs distinct times multiplied
        // by pins. Example: times A, B, A give two groups, one with two pins and one with one.
        for (int i=0; i < array.length; i++) {
            String category = array[i];
            ArrayList<ResultAdvanceMap.Result.MapList> list = new ArrayList();

            //filter disaster type by category
            for (int j = 0; j < mapList.length; j++) {
                ResultAdvanceMap.Result.MapList item = mapList[j];
                // TextUtils.equals treats two null times as equal, so pins without a time end up
                // together in one group.
                if (TextUtils.equals(category, item.getStayalert_time())) {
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

        // The group is never empty, because its time was taken from one of its own pins, which is
        // why list.get(0) is used without a check.
        ArrayList<ResultAdvanceMap.Result.MapList> list = map.get(position);

        //get disaster id
        int disasterId = Integer.parseInt(list.get(0).getStayalert_type_id());

        //set period name
        String period = mContext.getString(R.string.text_will_occur)
                + " " + list.get(0).getStayalert_time()
                + " " + list.size() + " จังหวัด";

        // The icon and type name come from the first pin alone, and parseInt above throws
        // NumberFormatException if its type id is not a whole number. The day line joins the
        // will-occur text, the time, the pin count and a fixed word, e.g. three pins at time T
        // give "<will occur> T 3 …".
        holder.imvType.setImageResource(DisasterUtils.getColorDisasterBigIcon(disasterId));
        holder.tvType.setText(list.get(0).getStayalert_type_name());
        holder.tvType.setTextColor(mContext.getResources().getColor(R.color.black000));
        holder.tvDay.setText(period);

        //set location list
        holder.llyStatNewsList.removeAllViews();
        // The row container was cleared just above because holders are recycled; without that,
        // rows from a previously bound group would remain.
        for (int i = 0; i < list.size(); i++) {
            ResultAdvanceMap.Result.MapList mapPin = list.get(i);
            NewsListViewHolder newsListViewHolder = new NewsListViewHolder();
            newsListViewHolder.tvlocation.setText(mapPin.getStayalert_localtion());

            //on click news item
            newsListViewHolder.llyNewsItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //Transition page 4 tab
                    Intent intent = new Intent(mContext, MainActivity.class);
                    // NEW_TASK with CLEAR_TASK discards the current task and starts MainActivity
                    // as its new root, and NEW_TASK also allows starting from a non-Activity
                    // context. No pin data is passed, so every row sends page index 3 under
                    // ACTIVE_PAGE.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("ACTIVE_PAGE", 3);
                    mContext.startActivity(intent);
                }
            });

            holder.llyStatNewsList.addView(newsListViewHolder.llyNewsItem);
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_advance_map_pin_header, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Each construction inflates a new row layout from mContext with no parent, so location rows
     * are never reused between binds.
     */
    public class NewsListViewHolder {
        public TextView tvlocation;
        public ImageView imvNextArrow;
        public LinearLayout llyNewsItem;

        public NewsListViewHolder() {
            View newsListItem = LayoutInflater.from(mContext).inflate(R.layout.item_piechart_stat, null);
            tvlocation = newsListItem.findViewById(R.id.tvlocation_itemPieChart);
            imvNextArrow = newsListItem.findViewById(R.id.imvNextArrow_itemPieChart);
            llyNewsItem = newsListItem.findViewById(R.id.llyNewsItem_itemPieChart);
        }
    }

    /**
     * Card views are looked up once, when RecyclerView creates the holder.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView tvType, tvDay;
        public ImageView imvType;
        public LinearLayout llyType, llyStatNewsList;


        public ItemViewHolder(View view) {
            super(view);
            tvType = view.findViewById(R.id.tvType_itemAdvanceMapPinHeader);
            tvDay = view.findViewById(R.id.tvDay_itemAdvanceMapPinHeader);
            imvType = view.findViewById(R.id.imvDisasterType_itemAdvanceMapPinHeader);
            llyType = view.findViewById(R.id.llyType_itemAdvanceMapPinHeader);
            llyStatNewsList = view.findViewById(R.id.llyStatNewsList_itemAdvanceMapPinHeader);
        }
    }
}
