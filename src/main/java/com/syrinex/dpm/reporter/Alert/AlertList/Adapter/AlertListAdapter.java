/*
 * Binds an array of disaster alerts into list rows, each showing a cover image, title, date label,
 * detail text, a new-alert badge and one icon per disaster type. Rows are recycled, so each bind
 * rebuilds every view from the item at that position. A tap on a row reads the alert's first
 * attached file. It opens either the image viewer with all image names under "IMAGE_LIST" or the
 * PDF viewer with the first PDF name under "PATH". The badge compares a last-access time kept in
 * shared preferences with the alert's date.
 */
package com.syrinex.dpm.reporter.Alert.AlertList.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syrinex.dpm.reporter.Alert.AlertList.ImageViewer.ImageViewerActivity;
import com.syrinex.dpm.reporter.Alert.Model.ResultAlertList;
import com.syrinex.dpm.reporter.Information.FullContentInformation.PDFViewer.PDFViewerActivity;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.Utils.DisasterUtils;
import com.syrinex.dpm.reporter.Utils.UtilSharedPreference;
import com.syrinex.dpm.reporter.Utils.UtilTime;

import java.util.ArrayList;

public class AlertListAdapter extends RecyclerView.Adapter<AlertListAdapter.ItemViewHolder> {

    private Context mContext;
    /**
     * Used as given and read for its length in getItemCount, so it must not be null.
     */
    private ResultAlertList.Result.DisasterList[] disasterList;

    public AlertListAdapter(Context context, ResultAlertList.Result.DisasterList[] disasterLists) {
        this.mContext = context;
        this.disasterList = disasterLists;
    }

    /* View Declare */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView imvCover, imvNoti;
        public TextView tvTitle, tvDateTime, tvDetail, tvNoti;
        public LinearLayout llyAlertIconList, llyContentList;

        public ItemViewHolder(View itemView) {
            super(itemView);
            llyAlertIconList = itemView.findViewById(R.id.llyAlertIconList_itemAlertList);
            llyContentList = itemView.findViewById(R.id.llyItem_itemAlertList);
            tvTitle = itemView.findViewById(R.id.tvTitle_itemAlertList);
            tvDateTime = itemView.findViewById(R.id.tvDateTime_itemAlertList);
            tvDetail = itemView.findViewById(R.id.tvDetail_itemAlertList);
            imvCover = itemView.findViewById(R.id.imvAlertImg_itemAlertList);
            tvNoti = itemView.findViewById(R.id.tvNoti_itemAlertList);
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent for its layout params but not attached, since RecyclerView adds
        // the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_alert_list, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Holders are reused, so the icon row is emptied first; otherwise icons from an earlier alert
     * would stay beside the new ones. Glide loads into the ImageView, so a new load on a reused
     * row replaces the earlier one, and the placeholder also serves as the error image.
     */
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // Clear View
        holder.llyAlertIconList.removeAllViews();

        ResultAlertList.Result.DisasterList disaster = disasterList[position];

        // Set View
        Glide.with(mContext)
                .load(disaster.getCover_image())
                .apply(
                        RequestOptions.placeholderOf(R.mipmap.ic_default_pic_bg_white)
                                .error(R.mipmap.ic_default_pic_bg_white))
                .into(holder.imvCover);

        holder.tvTitle.setText(disaster.getAlert_title());

        holder.tvDateTime.setText(disaster.getAlert_datetime_label());

        holder.tvDetail.setText(disaster.getAlert_detail());

        // Visibility is set both ways, so a reused row never keeps the badge of the alert it
        // showed before.
        if (isShowNewNotiBadge(disaster.getAlert_date())) {
            holder.tvNoti.setVisibility(View.VISIBLE);
        } else {
            holder.tvNoti.setVisibility(View.GONE);
        }

        // Set View Disaster Type
        ResultAlertList.Result.DisasterList.DisasterType[] disasterTypeList = disaster.getDisaster_type();
        // Adds one ImageView per type, each with a start margin of padding_5; type_id must parse
        // as an integer, and that number picks the drawable through DisasterUtils. For example,
        // two types give two icons.
        for (int i = 0; i < disasterTypeList.length; i++) {
            ImageView view = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMarginStart((int) mContext.getResources().getDimension(R.dimen.padding_5));
            view.setLayoutParams(params);
            view.setImageResource(DisasterUtils.getColorDisasterIcon(Integer.parseInt(disasterTypeList[i].getType_id())));
            holder.llyAlertIconList.addView(view);
        }

        // Only the first attached file is read, so an alert is expected to carry at least one; its
        // type_file decides what a tap opens.
        ResultAlertList.Result.DisasterList.DisasterFile disasterFile = disaster.getDisaster_alert_file()[0];
        String fileType = disasterFile.getType_file();

        // Set On Click Listener: "1" opens the image viewer, "2" opens the PDF viewer
        holder.llyContentList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For "1", every image's new file name is collected in order, so three images give
                // a list of three names; the key must match what ImageViewerActivity reads.
                if (TextUtils.equals(fileType, "1")) {
                    int size = disasterFile.getFile_images().length;
                    ResultAlertList.Result.DisasterList.DisasterFile.ImageFile[] imageFiles = disasterFile.getFile_images();
                    ArrayList<String> listFile = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        listFile.add(imageFiles[i].getAlert_file_name_new());
                    }

                    Intent intent = new Intent(mContext, ImageViewerActivity.class);
                    intent.putExtra("IMAGE_LIST", listFile);

                    mContext.startActivity(intent);
                } else if (TextUtils.equals(fileType, "2")) {
                    Intent intent = new Intent(mContext, PDFViewerActivity.class);
                    intent.putExtra("PATH", disasterFile.getFile_pdf()[0].getAlert_file_name_new());

                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return disasterList.length;
    }

    /**
     * Returns false when the stored last-access value is empty; otherwise it returns what
     * UtilTime.compareTime gives for that value and the alert date, in that order.
     */
    private boolean isShowNewNotiBadge(String alertDate) {
        boolean isShow = false;

        String lastAccessTime = UtilSharedPreference.getStringSharedPreference(mContext, "LASTACESSNOTI");

        if (!TextUtils.equals(lastAccessTime, "")) {

            isShow = UtilTime.getInstance().compareTime(lastAccessTime, alertDate);
        }

        return isShow;
    }
}
