/*
 * Supplies the rows of a RecyclerView news feed from a list of ResultNews.NewsList entries.
 * onCreateViewHolder inflates one row layout and ItemViewHolder looks up its child views once;
 * onBindViewHolder then fills the text fields, loads the poster's profile picture and lays out the
 * news pictures with Glide. The picture layout is chosen from the number of images: one view for
 * zero or one, a two-tile row for two, and a three-tile row for three or more. Taps on the row and
 * on the share view are passed back through OnItemClickListener.
 */
package com.syrinex.dpm.reporter.News.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.syrinex.dpm.reporter.News.Model.ResultNews;
import com.syrinex.dpm.reporter.R;

import java.util.ArrayList;

public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.ItemViewHolder> {
    private Context mContext;
    /**
     * Stored by reference from the constructor, not copied, so getItemCount and onBindViewHolder
     * see whatever the caller's list holds at that moment; an adapter position is used directly as
     * a list index.
     */
    private ArrayList<ResultNews.NewsList> newsList;
    /**
     * Called on every row and share tap without a null check, so the constructor must be given a
     * non-null listener.
     */
    private OnItemClickListener onItemClickListener;

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    public NewsListAdapter(Context context, ArrayList<ResultNews.NewsList> newsLists,OnItemClickListener onItemClickListener) {
        mContext = context;
        newsList = newsLists;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public NewsListAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_list, parent, false);
        return new NewsListAdapter.ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {

        ResultNews.NewsList news = newsList.get(position);

        holder.tvType.setText(news.getNews_type_name());
        holder.tvDate.setText(news.getNews_datetime_label());
        holder.tvNewsLoc.setText(news.getNews_location());
        holder.tvNewsTitle.setText(news.getNews_title());
        holder.tvNewsDetail.setText(news.getNews_detail());

        // Profile pictures skip both Glide's memory cache and its disk cache, so every bind
        // fetches the image again; the default image is shown while loading and on failure.
        Glide.with(mContext).load(news.getProfile_image())
                .apply(RequestOptions.skipMemoryCacheOf(true))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).apply(RequestOptions.placeholderOf(R.mipmap.default_img).error(R.mipmap.default_img)).into(holder.imvProfile);

        // Shared options for the news pictures below: each is center-cropped and shows the default
        // image as placeholder and on error.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.centerCrop();
        requestOptions.placeholder(R.mipmap.default_img);
        requestOptions.error(R.mipmap.default_img);

        // Every branch sets the visibility of all three picture containers because holders are
        // recycled and would otherwise keep the previous row's layout. news_files and its image
        // list must be non-null here, since size() is called on them directly.
        if(news.getNews_files().getImages().size() == 0){
            holder.imvNews.setVisibility(View.VISIBLE);
            holder.llyTwoImgNews.setVisibility(View.GONE);
            holder.llyMulImgNews.setVisibility(View.GONE);
            // With no images the single view stays visible and shows the default image instead of
            // being hidden.
            Glide.with(mContext).load(R.mipmap.default_img).apply(requestOptions).into(holder.imvNews);

        }else{
            if(news.getNews_files().getImages().size() == 1){
                holder.imvNews.setVisibility(View.VISIBLE);
                holder.llyTwoImgNews.setVisibility(View.GONE);
                holder.llyMulImgNews.setVisibility(View.GONE);
                Glide.with(mContext).load(news.getNews_files().getImages().get(0).getImage_url()).apply(requestOptions).into(holder.imvNews);

            }else if(news.getNews_files().getImages().size() == 2){
                holder.imvNews.setVisibility(View.GONE);
                holder.llyTwoImgNews.setVisibility(View.VISIBLE);
                holder.llyMulImgNews.setVisibility(View.GONE);
                Glide.with(mContext).load(news.getNews_files().getImages().get(0).getImage_url()).apply(requestOptions).into(holder.imvNewsTwo1);
                Glide.with(mContext).load(news.getNews_files().getImages().get(1).getImage_url()).apply(requestOptions).into(holder.imvNewsTwo2);


            }else if(news.getNews_files().getImages().size() == 3){
                holder.imvNews.setVisibility(View.GONE);
                holder.llyTwoImgNews.setVisibility(View.GONE);
                holder.llyMulImgNews.setVisibility(View.VISIBLE);
                // Hidden explicitly because a recycled holder may still show a count left over
                // from a row with more images.
                holder.tvOverlayShadow.setVisibility(View.GONE);

                Glide.with(mContext).load(news.getNews_files().getImages().get(0).getImage_url()).apply(requestOptions).into(holder.imvNewsMul1);
                Glide.with(mContext).load(news.getNews_files().getImages().get(1).getImage_url()).apply(requestOptions).into(holder.imvNewsMul2);
                Glide.with(mContext).load(news.getNews_files().getImages().get(2).getImage_url()).apply(requestOptions).into(holder.imvNewsMul3);

            }else{
                holder.imvNews.setVisibility(View.GONE);
                holder.llyTwoImgNews.setVisibility(View.GONE);
                holder.llyMulImgNews.setVisibility(View.VISIBLE);
                holder.tvOverlayShadow.setVisibility(View.VISIBLE);
                // Count shown over the third tile: with 5 images, 5 - 2 gives the text "+3".
                int remainImg = news.getNews_files().getImages().size() - 2;
                holder.tvOverlayShadow.setText("+"+remainImg);

                Glide.with(mContext).load(news.getNews_files().getImages().get(0).getImage_url()).apply(requestOptions).into(holder.imvNewsMul1);
                Glide.with(mContext).load(news.getNews_files().getImages().get(1).getImage_url()).apply(requestOptions).into(holder.imvNewsMul2);
                Glide.with(mContext).load(news.getNews_files().getImages().get(2).getImage_url()).apply(requestOptions).into(holder.imvNewsMul3);



            }
        }



        // Listeners are replaced on every bind and capture this row's news, so a recycled view
        // reports the item it is showing now rather than an earlier one.
        holder.llyNewsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onNewsItemClick(news.getDisaster_news_id());
            }
        });

        holder.tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onNewsSharedClick(news.getNews_title(),news.getNews_url());
            }
        });
    }

    /**
     * Looks up every child view once when the row is created, so binding does not repeat
     * findViewById.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tvOverlayShadow,tvShare,tvType,tvNewsTitle,tvDate,tvNewsLoc,tvNewsDetail;
        public ImageView imvProfile,imvNews,imvNewsTwo1,imvNewsTwo2,imvNewsMul1,imvNewsMul2,imvNewsMul3;
        public LinearLayout llyNewsItem,llyTwoImgNews,llyMulImgNews;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvOverlayShadow = itemView.findViewById(R.id.tvOverlayShadow_newsItemList);
            tvShare = itemView.findViewById(R.id.tvShareContent_newsItemList);
            tvType = itemView.findViewById(R.id.tvNewsType_newsItemList);
            tvNewsTitle = itemView.findViewById(R.id.tvNewsTitle_newsItemList);
            tvDate = itemView.findViewById(R.id.tvNewsDate_newsItemList);
            tvNewsLoc = itemView.findViewById(R.id.tvNewsLoc_newsItemList);
            tvNewsDetail = itemView.findViewById(R.id.tvNewsDetail_newsItemList);
            imvProfile = itemView.findViewById(R.id.imvProfile_newsItemList);
            imvNews = itemView.findViewById(R.id.imvNewsImg_newsItemList);
            imvNewsTwo1 = itemView.findViewById(R.id.imvNewsTwoImg_newsItemList);
            imvNewsTwo2 = itemView.findViewById(R.id.imvNewsTwoImg2_newsItemList);
            imvNewsMul1 = itemView.findViewById(R.id.imvNewsMulImg_newsItemList);
            imvNewsMul2 = itemView.findViewById(R.id.imvNewsMulImg2_newsItemList);
            imvNewsMul3 = itemView.findViewById(R.id.imvNewsMulImg3_newsItemList);
            llyNewsItem = itemView.findViewById(R.id.llyNewsItem_newsItemList);
            llyTwoImgNews = itemView.findViewById(R.id.llyTwoNewsImg_newsItemList);
            llyMulImgNews = itemView.findViewById(R.id.llyMulNewsImg_newsItemList);
        }
    }

    /**
     * Implemented by the host: a row tap passes the news id, and a share tap passes the title and
     * url.
     */
    public interface OnItemClickListener{
        void onNewsItemClick(String id);
        void onNewsSharedClick(String title,String url);
    }

}
