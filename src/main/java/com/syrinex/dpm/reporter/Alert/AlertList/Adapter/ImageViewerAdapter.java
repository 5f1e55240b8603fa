package com.syrinex.dpm.reporter.Alert.AlertList.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.syrinex.dpm.reporter.R;

import java.util.ArrayList;

/**
 * Shows one full-size image per entry in the list.
 */
public class ImageViewerAdapter extends RecyclerView.Adapter<ImageViewerAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<String> imageList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imvFullContent;

        public MyViewHolder(View view) {
            super(view);
            imvFullContent = (ImageView) view.findViewById(R.id.imvFullContent_imageViewerItem);
        }
    }

    public ImageViewerAdapter(Context context, ArrayList<String> imageList) {
        this.mContext = context;
        this.imageList = imageList;
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The bitmap goes to a custom target and is set on the view by hand. Only onResourceReady
        // is overridden, so the view changes only when a bitmap arrives.
        Glide
                .with(mContext)
                .asBitmap()
                .load(imageList.get(position))
                .apply(RequestOptions.placeholderOf(R.mipmap.default_img)
                        .error(R.mipmap.default_img))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        holder.imvFullContent.setImageBitmap(resource);
                    }
                });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_image_viewer, viewGroup, false);
        return new MyViewHolder(view);
    }
}
