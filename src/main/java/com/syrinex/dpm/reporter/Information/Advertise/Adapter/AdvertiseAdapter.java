/*
 * Feeds a RecyclerView with one row per entry of the promote list inside a
 * ResultPublicRelationsList, inflating item_advertise and filling each row's cover image, title,
 * date label and author line. The constructor keeps the caller's list object itself, so the caller
 * can change its contents and notify the adapter. Taps leave through OnItemClickListener: a tap on
 * the row sends its position, and a tap on share sends that entry's title and share URL.
 * getItemCount and onBindViewHolder use the same null-and-empty checks, so a missing result or
 * list gives zero rows.
 */
package com.syrinex.dpm.reporter.Information.Advertise.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syrinex.dpm.reporter.Information.Advertise.Model.ResultPublicRelationsList;
import com.syrinex.dpm.reporter.R;


public class AdvertiseAdapter extends RecyclerView.Adapter<AdvertiseAdapter.MyViewHolder> {

    /**
     * Called on every tap with no null check, so the constructor expects a non-null listener.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Every row reads getResult().getPromote_list().get(position), so adapter positions map
     * one-to-one onto list indices.
     */
    private ResultPublicRelationsList mResultPublicRelationsList;

    /**
     * Used only as Glide's owner in downloadImg; inflation uses the parent's context instead.
     */
    private Context mContext;

    public AdvertiseAdapter(Context context, ResultPublicRelationsList resultPublicRelationsList, OnItemClickListener onItemClickListener) {

        mContext = context;
        mOnItemClickListener = onItemClickListener;
        mResultPublicRelationsList = resultPublicRelationsList;

    }

    @NonNull
    @Override
    public AdvertiseAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still lets the row's layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_advertise, parent, false);

        return new AdvertiseAdapter.MyViewHolder(view);

    }

    /**
     * default_img is shown while the cover_image URL loads and again if the load fails, so a row
     * never stays blank.
     */
    private void downloadImg(Integer position, AdvertiseAdapter.MyViewHolder holder) {

        Glide.with(mContext)
                .load(mResultPublicRelationsList.getResult().getPromote_list().get(position).getCover_image())
                .apply(RequestOptions.placeholderOf(R.mipmap.default_img).error(R.mipmap.default_img))
                .into(holder.image);

    }

    @Override
    public int getItemCount() {

        // A null response, null result, null list or empty list all give 0, so onBindViewHolder is
        // never asked for a position.
        if (mResultPublicRelationsList == null ||
                mResultPublicRelationsList.getResult() == null ||
                mResultPublicRelationsList.getResult().getPromote_list() == null ||
                mResultPublicRelationsList.getResult().getPromote_list().size() == 0)
            return 0;

        return mResultPublicRelationsList.getResult().getPromote_list().size();

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // If this guard fails, nothing is written, and a recycled holder keeps its earlier
        // content.
        if (mResultPublicRelationsList != null &&
                mResultPublicRelationsList.getResult() != null &&
                mResultPublicRelationsList.getResult().getPromote_list() != null &&
                mResultPublicRelationsList.getResult().getPromote_list().size() != 0) {

            downloadImg(position, holder);

            // Null or empty fields are set to "" rather than skipped, so a recycled row does not
            // keep the previous entry's text.
            if (!TextUtils.isEmpty(mResultPublicRelationsList.getResult().getPromote_list().get(position).getTitle())) {

                holder.title.setText(mResultPublicRelationsList.getResult().getPromote_list().get(position).getTitle());

            } else {

                holder.title.setText("");

            }

            if (!TextUtils.isEmpty(mResultPublicRelationsList.getResult().getPromote_list().get(position).getDatetime_label())) {

                holder.date.setText(mResultPublicRelationsList.getResult().getPromote_list().get(position).getDatetime_label());

            } else {

                holder.date.setText("");

            }

            if (!TextUtils.isEmpty(mResultPublicRelationsList.getResult().getPromote_list().get(position).getCreate_by())) {

                // The author name gets a fixed label prefix; the SetTextI18n suppression covers
                // this concatenation.
                holder.writtenBy.setText("เขียนโดย : " + mResultPublicRelationsList.getResult().getPromote_list().get(position).getCreate_by());

            } else {

                holder.writtenBy.setText("");

            }

            // Listeners are replaced on every bind, and the lambda captures this bind's position,
            // so the reported index matches the data shown in the holder.
            holder.layoutAll.setOnClickListener(v -> {

                mOnItemClickListener.onItemClickListener(position);

            });

            // Title and URL are read at tap time from the captured index, not copied at bind time.
            holder.share.setOnClickListener(v -> {

                mOnItemClickListener.onShareClickListener(mResultPublicRelationsList.getResult().getPromote_list().get(position).getTitle(),
                        mResultPublicRelationsList.getResult().getPromote_list().get(position).getShare_url());

            });

        }

    }

    /**
     * Contract for the adapter's owner; the title and share link passed on may be null, because
     * the model does not check them.
     */
    public interface OnItemClickListener {

        void onItemClickListener(int position);

        void onShareClickListener(String title, String shareLink);

    }

    /**
     * Looks up the row's views once per inflated layout; an ID missing from item_advertise would
     * leave its field null.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView date, title, writtenBy, share;

        public ImageView image;

        public ConstraintLayout layoutAll;

        public MyViewHolder(@NonNull View itemView) {

            super(itemView);

            layoutAll = itemView.findViewById(R.id.clyAll_ItemAdvertise);
            title = itemView.findViewById(R.id.txvTitle_ItemAdvertise);
            writtenBy = itemView.findViewById(R.id.txvWrittenBy_ItemAdvertise);
            date = itemView.findViewById(R.id.txvDate_ItemAdvertise);
            share = itemView.findViewById(R.id.txvShare_ItemAdvertise);
            image = itemView.findViewById(R.id.imvContent_ItemAdvertise);

        }
    }

}
