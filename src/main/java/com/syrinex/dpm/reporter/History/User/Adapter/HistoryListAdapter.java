/*
 * Renders a list of submitted news reports in a RecyclerView, one row per
 * ResultHistoryList.NewsList entry, and hands edit and delete taps back to the host through
 * OnItemClickListener. Each bound row shows a disaster icon chosen from its numeric type id, four
 * text fields and a status icon picked by the status id string. Edit and delete are forwarded with
 * the report's disaster news id only when the status id is "1". For every other status, including
 * null, the host gets onCantEditOrDelClick instead. The adapter holds the caller's list by
 * reference, so the caller must notify it after changing that list.
 */
package com.syrinex.dpm.reporter.History.User.Adapter;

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

public class HistoryListAdapter extends RecyclerView.Adapter<HistoryListAdapter.ItemViewHolder> {

    private Context mContext;
    /**
     * Shared with the caller, not copied; getItemCount and onBindViewHolder read it directly, so
     * changes made outside need a notify call before the next layout pass.
     */
    private ArrayList<ResultHistoryList.NewsList> historyList;
    private HistoryListAdapter.OnItemClickListener onItemClickListener;


    /**
     * Callbacks the host implements; the two id-carrying ones receive the value of
     * getDisaster_news_id for the tapped row.
     */
    public interface OnItemClickListener {
        void onEditBtnClick(String id);
        void onDelBtnClick(String id);
        void onCantEditOrDelClick();
    }


    public HistoryListAdapter(Context mContext, ArrayList<ResultHistoryList.NewsList> historyList, HistoryListAdapter.OnItemClickListener onItemClickListener) {
        this.mContext = mContext;
        this.historyList = historyList;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }


    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {

        final ResultHistoryList.NewsList newsList = historyList.get(position);
        final String statusId = newsList.getNews_status_id();

        // Integer.parseInt throws NumberFormatException if the type id is null or not a plain
        // integer, which would abort binding this row.
        holder.imvDisaster.setImageResource(DisasterUtils.getColorDisasterBigIcon(Integer.parseInt(newsList.getNews_type_id())));
        holder.tvType.setText(newsList.getNews_type_name());
        holder.tvLocation.setText(newsList.getNews_location());
        holder.tvDateTime.setText(newsList.getNews_datetime_label());
        holder.tvTitle.setText(newsList.getNews_title());

        // TextUtils.equals tolerates a null status id, which falls through to the reject drawable;
        // status "1" selects the pending drawable and "2" the approve drawable.
        if (TextUtils.equals(statusId, "1")) {
            holder.imvStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.news_pending_status));
        } else if (TextUtils.equals(statusId, "2")) {
            holder.imvStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.news_approve_status));
        } else {
            holder.imvStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.news_reject_status));
        }


        // Listeners are set again on every bind because holders are recycled. Each one captures
        // this binding's newsList and statusId, so a reused view never acts on a previous row.
        // Only status "1" lets editing through.
        holder.imvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.equals(statusId, "1")) {
                    onItemClickListener.onEditBtnClick(newsList.getDisaster_news_id());
                } else {
                    onItemClickListener.onCantEditOrDelClick();
                }
            }
        });

        // Same gate as edit: deletion is forwarded only for status "1", otherwise the host is told
        // the row cannot be changed.
        holder.imvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.equals(statusId, "1")) {
                    onItemClickListener.onDelBtnClick(newsList.getDisaster_news_id());
                } else {
                    onItemClickListener.onCantEditOrDelClick();
                }
            }
        });

    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the layout's params resolve against it.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_newhistory, viewGroup, false);
        return new ItemViewHolder(itemView);
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView tvType;
        private TextView tvLocation;
        private TextView tvDateTime;
        private TextView tvTitle;
        private ImageView imvStatus;
        private ImageView imvDisaster;

        private ImageView imvEdit;
        private ImageView imvDel;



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


}
