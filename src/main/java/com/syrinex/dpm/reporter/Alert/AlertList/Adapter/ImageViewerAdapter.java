/*
 * Shows a list of image locations, one image per row, each loaded with Glide as a bitmap at its
 * original size. The list reference is kept as passed in, and the adapter sends no change
 * notifications, so the list should not change after it is handed over.
 */
package com.syrinex.dpm.reporter.Alert.AlertList.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.syrinex.dpm.reporter.R;

import java.util.ArrayList;

public class ImageViewerAdapter extends RecyclerView.Adapter<ImageViewerAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<String> imageList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imvFullContent;

        public MyViewHolder(View view) {
            super(view);
            imvFullContent = view.findViewById(R.id.imvFullContent_imageViewerItem);
        }
    }

    /**
     * Each Glide request is started with this context, which ties the loads to its lifecycle.
     */
    public ImageViewerAdapter(Context context, ArrayList<String> imageList) {
        this.mContext = context;
        this.imageList = imageList;
    }

    @Override
    public int getItemCount() {
        // Row count follows the list size; ImageViewerActivity only builds this adapter when its
        // list is not null.
        return imageList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The bitmap is shown at its own size. The target is tied to the row's view, so binding
        // the row again cancels its earlier load, and the placeholder and error image show.
        Glide
                .with(mContext)
                .asBitmap()
                .load(imageList.get(position))
                .apply(RequestOptions.placeholderOf(R.mipmap.default_img)
                        .error(R.mipmap.default_img)
                        .override(Target.SIZE_ORIGINAL))
                .into(new BitmapImageViewTarget(holder.imvFullContent));
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated with the parent's context and parent for layout params, but not attached, since
        // RecyclerView adds the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_image_viewer, viewGroup, false);
        return new MyViewHolder(view);
    }
}
