/*
 * Binds an array of feed entries to RecyclerView rows built from the daily-list layout and its
 * view IDs. Each row shows a cover image through Glide, the title, the date-time label and a
 * badge. A tap opens PDFViewerActivity with the entry's PDF link as the "PATH" extra, but only
 * when that link is neither null nor empty. The badge comes from isShowNewNotiBadge, which parses
 * the Buddhist-era label and compares it through UtilTime with the time stored under the
 * "LASTACESSNOTI" shared preference.
 */
package com.syrinex.dpm.reporter.Alert.Feed.Adapter;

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
import com.syrinex.dpm.reporter.Alert.Model.ResultFeed;
import com.syrinex.dpm.reporter.Information.FullContentInformation.PDFViewer.PDFViewerActivity;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.Utils.BuddhistCalendar;
import com.syrinex.dpm.reporter.Utils.CalendarUtils;
import com.syrinex.dpm.reporter.Utils.UtilSharedPreference;
import com.syrinex.dpm.reporter.Utils.UtilTime;

import java.util.Calendar;

public class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.ItemViewHolder> {

    private Context mContext;
    /**
     * Held by reference and read on every bind; a null array makes getItemCount throw, and an
     * empty one shows no rows.
     */
    private ResultFeed.Result.FeedList[] feedList;

    public FeedAdapter(Context mContext, ResultFeed.Result.FeedList[] feedList) {
        this.mContext = mContext;
        this.feedList = feedList;
    }

    @Override
    @NonNull
    public FeedAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_daily_list, parent, false);
        return new FeedAdapter.ItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return feedList.length;
    }

    @Override
    public void onBindViewHolder(@NonNull FeedAdapter.ItemViewHolder holder, int position) {
        final ResultFeed.Result.FeedList feed = feedList[position];

        // One default drawable covers both the loading state and a failed load.
        Glide.with(mContext)
                .load(feed.getCover_image())
                .apply(RequestOptions.placeholderOf(R.mipmap.ic_default_pic_bg_white).error(R.mipmap.ic_default_pic_bg_white))
                .into(holder.imvCover);

        holder.tvTitle.setText(feed.getTitle());

        holder.tvDateTime.setText(feed.getFeeds_datetime_label());

        // Both branches set visibility because a recycled holder keeps the badge state of its
        // previous row.
        if (isShowNewNotiBadge(feed.getFeeds_datetime_label())) {
            holder.tvNoti.setVisibility(View.VISIBLE);
        } else {
            holder.tvNoti.setVisibility(View.GONE);
        }

        // The listener is attached again on each bind and captures this row's entry, so recycled
        // rows act on the entry they now show.
        holder.llyContentList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is read at tap time. TextUtils.equals(url, null) is true only for a
                // null url, so together the checks skip empty and missing links, and such a tap
                // does nothing.
                final String url = feed.getLinkpdf();
                if (!TextUtils.equals(url, "") && !TextUtils.equals(url, null)) {
                    Intent intent = new Intent(mContext, PDFViewerActivity.class);
                    intent.putExtra("PATH", feed.getLinkpdf());
                    mContext.startActivity(intent);
                }
            }
        });
    }

    // Whether the item is newer than the user's last recorded visit to the notifications
    private boolean isShowNewNotiBadge(String feedDateTime) {

        // Parse a Thai Buddhist-era label of the form "day month year | hh:mm น."
        feedDateTime = feedDateTime.replace("น.", "");
        // Example: "5 <month> <year> | 09:15 น." loses its suffix and splits into "5 <month>
        // <year> " and " 09:15 ". These give day 5, the month name, the year, and, after trim,
        // hour 9 and minute 15. A label without "|" or with non-numeric pieces throws out of
        // onBindViewHolder.
        String[] dateAndTime = feedDateTime.split("\\|");
        String date = dateAndTime[0];
        String time = dateAndTime[1];
        String[] splitDate = date.split(" ");

        int dateInt = Integer.parseInt(splitDate[0]);
        int monthMM = CalendarUtils.getMonthMM(splitDate[1]);
        // Subtracting the offset turns the Buddhist-era year into the Gregorian year that Calendar
        // works with.
        int yearInt = Integer.parseInt(splitDate[2]) - BuddhistCalendar.BUDDHIST_ERA_OFFSET;

        String[] splitTime = time.split(":");

        int hourInt = Integer.parseInt(splitTime[0].trim());
        int minuteInt = Integer.parseInt(splitTime[1].trim());

        Calendar alertDateTime = Calendar.getInstance();
        alertDateTime.set(yearInt, monthMM, dateInt, hourInt, minuteInt);

        // compareTime works on strings, so the parsed time is formatted back through UtilTime
        // first.
        String alertDateTimeString = UtilTime.getInstance().getNewsReportDateTime(alertDateTime);

        // get user last access noti fragment
        String lastAccessNotiFragmentDateTime = UtilSharedPreference.getStringSharedPreference(mContext, "LASTACESSNOTI");

        if (!TextUtils.equals(lastAccessNotiFragmentDateTime, "")) { // No badge before the first recorded visit
            boolean showNewBadge;

            // The stored visit time goes first and the item time second; a true result shows the
            // badge.
            if (UtilTime.getInstance().compareTime(lastAccessNotiFragmentDateTime, alertDateTimeString)) {
                showNewBadge = true;
            } else {
                showNewBadge = false;
            }

            return showNewBadge;
        }

        return false;
    }

    /**
     *
     * INNER CLASS
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout llyContentList;
        public ImageView imvCover;
        public ImageView imvNoti;
        public TextView tvTitle;
        public TextView tvDateTime;
        public TextView tvNoti;

        /**
         * The row views are looked up once per holder so that later binds reuse them.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);

            llyContentList = itemView.findViewById(R.id.llyItem_itemDailyList);
            tvTitle = itemView.findViewById(R.id.tvTitle_itemDailyList);
            tvDateTime = itemView.findViewById(R.id.tvDateTime_itemDailyList);
            imvCover = itemView.findViewById(R.id.imvAlertImg_itemDailyList);
            tvNoti = itemView.findViewById(R.id.tvNoti_itemDailyList);
        }
    }
}
