/*
 * Binds a list of ResultHistoryList.NewsList entries into item_newhistory rows, each showing a
 * type icon, type name, location, date label, title and a status icon. Clicks on a row's edit and
 * delete icons go back to the caller through OnItemClickListener. Only entries whose status id is
 * "1" are forwarded with their disaster_news_id; every other status triggers onCantEditOrDelClick
 * instead. The adapter keeps the list reference it was given, so later changes to that list appear
 * only after the usual RecyclerView notify calls.
 */
package com.syrinex.dpm.reporter.History.Admin.HistoryList.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syrinex.dpm.reporter.History.Model.ResultHistoryList;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.Utils.DisasterUtils;

import java.util.ArrayList;

public class AdminHistoryListAdapter extends RecyclerView.Adapter<AdminHistoryListAdapter.ItemViewHolder> {

    private Context mContext;
    private ArrayList<ResultHistoryList.NewsList> historyList;
    private OnItemClickListener onItemClickListener;

    /**
     * Callbacks the hosting screen supplies; the adapter picks which one fires from the row's
     * status, so implementers need not check status again.
     */
    public interface OnItemClickListener {

        void onEditBtnClick(String news_id);

         void onDelBtnClick(String news_id);

        void onCantEditOrDelClick();

    }

    /**
     * The list and listener are stored as given; the listener must be non-null because the click
     * handlers call it without a check.
     */
    public AdminHistoryListAdapter(Context context, ArrayList<ResultHistoryList.NewsList> history, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.historyList = history;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Looks up every row view once when the row is created, so binding only sets content.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView tvType, tvLocation, tvDateTime, tvTitle;

        private ImageView imvStatus, imvDisaster, imvEdit, imvDel;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.tvType_itemHistoryList);
            tvLocation = itemView.findViewById(R.id.tvNewsLoc_itemHistoryList);
            tvDateTime = itemView.findViewById(R.id.tvDateTime_itemHistoryList);
            tvTitle = itemView.findViewById(R.id.tvTitle_itemHistoryList);

            imvStatus = itemView.findViewById(R.id.imvStatus_itemHistoryList);
            imvDisaster = itemView.findViewById(R.id.imvType_itemHistoryList);
            imvEdit = itemView.findViewById(R.id.imvEditNews_itemHistoryList);
            imvDel = itemView.findViewById(R.id.imvDelNews_itemHistoryList);
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout's own layout params apply.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_newhistory, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {

        final ResultHistoryList.NewsList news = historyList.get(position);
        String news_status = news.getNews_status_id();
        String newsType = news.getNews_type_id();

        // news_type_id must be a decimal integer string: Integer.parseInt throws
        // NumberFormatException for null or non-numeric text, while for example "3" becomes 3 and
        // DisasterUtils maps it to an icon.
        holder.imvDisaster.setImageResource(DisasterUtils.getColorDisasterBigIcon(Integer.parseInt(newsType)));
        holder.tvType.setText(news.getNews_type_name());
        holder.tvLocation.setText(news.getNews_location());
        holder.tvDateTime.setText(news.getNews_datetime_label());
        holder.tvTitle.setText(news.getNews_title());

        // set status Icon
        if (TextUtils.equals(news_status, "1"))
            holder.imvStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.news_pending_status));
        else if (TextUtils.equals(news_status, "2"))
            holder.imvStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.news_approve_status));
        else
            holder.imvStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.news_reject_status));

        // Listeners are set again on every bind, so a recycled holder always acts on its current
        // entry, with news and news_status captured at bind time. Only status "1" lets edit
        // through; null or any other status, such as "2", goes to onCantEditOrDelClick.
        holder.imvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.equals(news_status, "1"))
                    onItemClickListener.onEditBtnClick(news.getDisaster_news_id());
                else
                    onItemClickListener.onCantEditOrDelClick();
            }
        });

        // Uses the same status gate as edit: "1" forwards the news id for deletion, and anything
        // else reports that the entry can't be changed.
        holder.imvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.equals(news_status, "1"))
                    onItemClickListener.onDelBtnClick(news.getDisaster_news_id());
                else
                    onItemClickListener.onCantEditOrDelClick();
            }
        });
    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }
}
