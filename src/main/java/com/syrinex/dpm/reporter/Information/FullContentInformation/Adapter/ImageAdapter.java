/*
 * Shows the images of a public relations post as a list, loading each image URL with Glide. It
 * reads straight from the shared ResultPublicRelationsDetail on every count and bind, so it shows
 * nothing until that model has a result with images, and updates once the model changes and the
 * adapter is notified.
 */
package com.syrinex.dpm.reporter.Information.FullContentInformation.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syrinex.dpm.reporter.Information.FullContentInformation.Model.ResultPublicRelationsDetail;
import com.syrinex.dpm.reporter.R;

/**
 * One row per entry of the detail's images_files. The model is held by reference, so filling the
 * same object and notifying the adapter shows the new images.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Kept by reference, not copied; getItemCount and onBindViewHolder both read its current
     * result each time.
     */
    private ResultPublicRelationsDetail mResultPublicRelationsDetail;

    public ImageAdapter(Context context, ResultPublicRelationsDetail resultPublicRelationsDetail) {
        this.mContext = context;
        this.mResultPublicRelationsDetail = resultPublicRelationsDetail;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imvImage_ItemImage);
        }
    }

    /**
     * A null result or image list counts as zero rows, so nothing shows before data arrives.
     */
    @Override
    public int getItemCount() {
        if (mResultPublicRelationsDetail == null || mResultPublicRelationsDetail.getResult() == null ||
                mResultPublicRelationsDetail.getResult().getImages_files() == null)
            return 0;

        // Example: a result with three images_files entries gives three rows, positions 0 to 2.
        return mResultPublicRelationsDetail.getResult().getImages_files().size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Runs only for positions below getItemCount, so the result and its image list are
        // non-null here. The same default image is the placeholder while loading and the error
        // image, so a failed load looks like one still loading.
        Glide.with(mContext)
                .load(mResultPublicRelationsDetail.getResult().getImages_files().get(position).getImage_url())
                .apply(RequestOptions.placeholderOf(R.mipmap.default_img).error(R.mipmap.default_img))
                .into(holder.image);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
        return new MyViewHolder(view);
    }
}
