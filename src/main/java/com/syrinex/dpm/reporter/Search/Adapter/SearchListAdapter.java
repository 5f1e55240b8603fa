/*
 * Binds a list of search hits to rows that show each hit's title, and passes taps back to the
 * caller through OnItemClickListener. The adapter keeps the caller's own list object, so
 * getItemCount and onBindViewHolder read whatever that list holds when RecyclerView asks. A change
 * to that list shows only after the caller notifies the adapter.
 */
package com.syrinex.dpm.reporter.Search.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.Search.Model.ResultSearch;

import java.util.ArrayList;

/**
 * One row per search hit. A tap is handed to the listener by the hit's search_type: "image" with
 * its pictures, "news" with the news id, "pdf" with the document link.
 */
public class SearchListAdapter extends RecyclerView.Adapter<SearchListAdapter.ItemViewHolder> {

    /**
     * Used only to get the LayoutInflater for new rows.
     */
    private Context mContext;
    private ArrayList<ResultSearch.Result.SearchData> searchList;
    private OnItemClickListener onItemClickListener;

    /**
     * Each method receives a single field of the tapped hit, not the hit itself.
     */
    public interface OnItemClickListener {
        void onSearchImgItemClick(ArrayList<ResultSearch.Result.SearchData.ImageFile> imgUrlList);
        void onSearchNewsItemClick(String newsId);
        void onSearchPDFItemClick(String pdfLink);
    }

    public SearchListAdapter(Context context, ArrayList<ResultSearch.Result.SearchData> searchList, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.searchList = searchList;
        this.onItemClickListener = onItemClickListener;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llyItem;
        public TextView tvTitle;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // The whole row, not only the title, is the tap target.
            llyItem = itemView.findViewById(R.id.llyItem_itemSearchList);
            tvTitle = itemView.findViewById(R.id.tvTitle_itemSearchList);
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false, RecyclerView adds the row itself, and the parent still lets the
        // layout's width and height params apply.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // The click listener below captures this hit. A recycled holder gets a new listener on
        // each bind, so a tap always acts on the hit now shown.
        ResultSearch.Result.SearchData data = searchList.get(position);

        holder.tvTitle.setText(data.getTitle());

        // An unknown search_type matches no branch, so the tap does nothing.
        holder.llyItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.equals treats a null search_type as unequal to each literal, so a hit
                // without a type also matches no branch.
                if (TextUtils.equals(data.getSearch_type(), "image")) {
                    onItemClickListener.onSearchImgItemClick(data.getImage_files());
                } else if (TextUtils.equals(data.getSearch_type(), "news")) {
                    onItemClickListener.onSearchNewsItemClick(data.getId());
                } else if (TextUtils.equals(data.getSearch_type(), "pdf")) {
                    onItemClickListener.onSearchPDFItemClick(data.getFile_link());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the list itself; the count field in Result is not read here.
        return searchList.size();
    }
}
