/*
 * Binds a list of academic info items, each a cover image and a title, into RecyclerView cards.
 * The card layout is chosen on each bind from the view-point code passed to the constructor: 0
 * gives full-width cards, and 1 gives wrap-content cards with a fixed image height. The adapter
 * reads straight from the ResultInformationList it was given, so an owner refreshes the list by
 * changing that object and notifying the adapter. onCreateViewHolder inflates item_academic and
 * looks up its views once. onBindViewHolder then sets the layout params, the title, a Glide image
 * load and a click handler that reports the position back through OnItemClickListener.
 */
package com.syrinex.dpm.reporter.Information.Academic.Adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syrinex.dpm.reporter.Information.Academic.Model.ResultInformationList;
import com.syrinex.dpm.reporter.R;

public class AcademicAdapter extends RecyclerView.Adapter<AcademicAdapter.MyViewHolder> {
    private boolean isDisplayGird = true;
    private int mTypeViewPointGrid = 0;
    private int mTypeViewPointHorizontal = 1;
    /**
     * View-point code from the constructor, compared against the two codes above; a value matching
     * neither leaves the layout params from the inflated XML untouched.
     */
    private int mCurrentViewPoint = 0;

    private Context mContext;
    /**
     * Assigned by reference in the constructor, so item count and bindings follow whatever the
     * owner later puts into this object.
     */
    private ResultInformationList mResultInformationList;
    private OnItemClickListener mOnItemClickListener;

    public AcademicAdapter(Context pContext, ResultInformationList pResultInformationList,int pCurrentViewPoint, OnItemClickListener pOnItemClickListener) {
        this.mContext = pContext;
        this.mOnItemClickListener = pOnItemClickListener;
        this.mResultInformationList = pResultInformationList;
        this.mCurrentViewPoint = pCurrentViewPoint;
    }

    /**
     * Receives the position captured when the tapped card was last bound.
     */
    public interface OnItemClickListener {
        void onItemClickListener(int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageContent;
        public TextView textDescription;
        public ConstraintLayout layoutAll;

        public MyViewHolder(View itemView) {
            super(itemView);
            layoutAll = itemView.findViewById(R.id.clyAll_ItemAcademic);
            imageContent = itemView.findViewById(R.id.imvContent_ItemAcademic);
            textDescription = itemView.findViewById(R.id.txvDescription_ItemAcademic);

        }
    }

    /**
     * Loads the item's cover image URL into the holder's ImageView through Glide, showing the
     * default white picture while loading and when the load fails; a new request on the same
     * recycled view replaces the earlier one.
     */
    private void downloadImg(Integer pIntPosition, MyViewHolder pMyViewHolder) {
        Glide.with(mContext)
                .load(mResultInformationList.getResult().getInfo_list().get(pIntPosition).getCover_image())
                .apply(RequestOptions.placeholderOf(R.mipmap.ic_default_pic_bg_white)
                        .error(R.mipmap.ic_default_pic_bg_white))
                .into(pMyViewHolder.imageContent);
    }
    /**
     * Converts dp to pixels using the screen's horizontal dpi over the 160 baseline, rounded; for
     * example with xdpi 320, dpToPx(10) = round(10 * 2.0) = 20 px.
     */
    public int dpToPx(int dp) {
        return Math.round(dp * (mContext.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    @Override
    public int getItemCount() {
        // Returns zero unless the model, its result and its info list all exist and the list is
        // non-empty, so the adapter shows no rows before data arrives instead of throwing.
        int count = 0;
        if (this.mResultInformationList != null && this.mResultInformationList.getResult() != null &&
                this.mResultInformationList.getResult().getInfo_list() != null && this.mResultInformationList.getResult().getInfo_list().size() != 0) {
            count = this.mResultInformationList.getResult().getInfo_list().size();
        }

        return count;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {
        // Repeats the guards of getItemCount so binding never dereferences a missing result or
        // list.
        if (this.mResultInformationList != null && this.mResultInformationList.getResult() != null &&
                this.mResultInformationList.getResult().getInfo_list() != null && this.mResultInformationList.getResult().getInfo_list().size() != 0) {
            if (this.mCurrentViewPoint == this.mTypeViewPointGrid) {
                // Grid mode: the card fills the parent's width with 10 dp side and top margins;
                // the bottom margin ends at 5 dp because the second assignment overrides the
                // first.
                ConstraintLayout.LayoutParams paramsClyAll = new ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                paramsClyAll.bottomMargin = dpToPx(10);
                paramsClyAll.leftMargin = dpToPx(10);
                paramsClyAll.rightMargin = dpToPx(10);
                paramsClyAll.topMargin = dpToPx(10);
                paramsClyAll.bottomMargin = dpToPx(5);

                myViewHolder.layoutAll.setLayoutParams(paramsClyAll);


                // The image spans the card width minus 10 dp on each side and sits between the
                // card's top and the description text, its height following the loaded picture.
                ConstraintLayout.LayoutParams paramsContentImage = new ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                paramsContentImage.bottomToTop = R.id.txvDescription_ItemAcademic;
                paramsContentImage.endToEnd = ConstraintSet.PARENT_ID;
                paramsContentImage.startToStart = ConstraintSet.PARENT_ID;
                paramsContentImage.topToTop = ConstraintSet.PARENT_ID;
                paramsContentImage.leftMargin = dpToPx(10);
                paramsContentImage.rightMargin = dpToPx(10);
                myViewHolder.imageContent.setLayoutParams(paramsContentImage);
            } else if (this.mCurrentViewPoint == this.mTypeViewPointHorizontal) {
                // Horizontal mode: the card wraps its content and uses the same margins as grid
                // mode.
                ConstraintLayout.LayoutParams paramsClyAll = new ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                paramsClyAll.bottomMargin = dpToPx(10);
                paramsClyAll.leftMargin = dpToPx(10);
                paramsClyAll.rightMargin = dpToPx(10);
                paramsClyAll.topMargin = dpToPx(10);
                paramsClyAll.bottomMargin = dpToPx(5);

                myViewHolder.layoutAll.setLayoutParams(paramsClyAll);

                // Here the image width wraps the picture but its height is fixed to the
                // size_img_info_height dimension, and the int cast truncates that pixel value.
                ConstraintLayout.LayoutParams paramsContentImage = new ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        (int) mContext.getResources().getDimension(R.dimen.size_img_info_height));
                paramsContentImage.bottomToTop = R.id.txvDescription_ItemAcademic;
                paramsContentImage.endToEnd = ConstraintSet.PARENT_ID;
                paramsContentImage.startToStart = ConstraintSet.PARENT_ID;
                paramsContentImage.topToTop = ConstraintSet.PARENT_ID;
                paramsContentImage.leftMargin = dpToPx(10);
                paramsContentImage.rightMargin = dpToPx(10);
                myViewHolder.imageContent.setLayoutParams(paramsContentImage);
            }

            myViewHolder.textDescription.setText(mResultInformationList.getResult().getInfo_list().get(position).getTitle());
            downloadImg(position, myViewHolder);

            // A fresh listener is set on every bind, so a recycled holder reports the position of
            // the item it now shows.
            myViewHolder.layoutAll.setOnClickListener(view -> mOnItemClickListener.onItemClickListener(position));
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passes the parent so layout params resolve, but attachToRoot is false because
        // RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_academic, viewGroup, false);
        return new MyViewHolder(itemView);
    }
}
