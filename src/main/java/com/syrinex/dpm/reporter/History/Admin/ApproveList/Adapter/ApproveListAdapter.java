/*
 * Adapts a list of pending news items to rows. Each row shows the item's type icon and its text
 * fields, and has approve and reject controls. The adapter does no network work: each control
 * passes the row's disaster_news_id to the listener, which carries out the action. The list is
 * used as given, so whoever changes it must also notify the adapter.
 */
package com.syrinex.dpm.reporter.History.Admin.ApproveList.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syrinex.dpm.reporter.History.Model.ResultApproveList;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.Utils.DisasterUtils;

import java.util.List;

/**
 * Lists news waiting for approval with type icon, title, place, time and reporter, and approve and
 * reject buttons.
 */
public class ApproveListAdapter extends RecyclerView.Adapter<ApproveListAdapter.ItemViewHolder> {

    private Context mContext;
    /**
     * Kept by reference, not copied; adding to it or removing from it without a notify call leaves
     * the rows out of step with getItemCount.
     */
    private List<ResultApproveList.Result.NewsList> newsList;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {

        /**
         * newsId is the item's disaster_news_id, not its news_type_id.
         */
        void onApproveBtnClick(String newsId);

        void onRejectBtnClick(String newsId);
    }

    public ApproveListAdapter(Context context, List<ResultApproveList.Result.NewsList> newsList, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.newsList = newsList;
        this.onItemClickListener = onItemClickListener;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView imvType;
        /**
         * btnApprove and btnReject are TextViews that take clicks; they are not Button widgets.
         */
        private TextView tvType, tvTitle, tvLocation, tvDateTime, tvCreatedBy, btnApprove, btnReject;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            imvType = itemView.findViewById(R.id.imvType_itemApproveList);
            tvType = itemView.findViewById(R.id.tvType_itemApproveList);
            tvTitle = itemView.findViewById(R.id.tvTitle_itemApproveList);
            tvLocation = itemView.findViewById(R.id.tvNewsLoc_itemApproveList);
            tvDateTime = itemView.findViewById(R.id.tvDateTime_itemApproveList);
            tvCreatedBy = itemView.findViewById(R.id.tvCreatedBy_itemApproveList);
            btnApprove = itemView.findViewById(R.id.btnApprove_itemApproveList);
            btnReject = itemView.findViewById(R.id.btnReject_itemApproveList);
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_approve_list, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // news_type_id must hold decimal integer text for the type icon.
        final ResultApproveList.Result.NewsList news = newsList.get(position);

        // A type id of "5" becomes the int 5 before the icon lookup; a null or non-numeric id
        // throws NumberFormatException, and the row is not bound.
        holder.imvType.setImageResource(DisasterUtils.getColorDisasterBigIcon(Integer.parseInt(news.getNews_type_id())));
        holder.tvType.setText(news.getNews_type_name());
        holder.tvTitle.setText(news.getNews_title());
        holder.tvLocation.setText(news.getNews_location());
        // The server's label is shown as it is, with no date parsing on this side.
        holder.tvDateTime.setText(news.getNews_datetime_label());
        holder.tvCreatedBy.setText(news.getCreated_by_name());

        // Listeners are set again on every bind, so a recycled holder acts on the news it shows.
        holder.btnApprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // news is the final item captured for this position, so the id sent is the one
                // shown even after scrolling.
                onItemClickListener.onApproveBtnClick(news.getDisaster_news_id());
            }
        });

        holder.btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onRejectBtnClick(news.getDisaster_news_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Read straight from the shared list on every call, so its size must match whatever the
        // last notify call told RecyclerView.
        return newsList.size();
    }
}
