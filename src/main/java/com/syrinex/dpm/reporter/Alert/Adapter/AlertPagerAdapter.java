/*
 * Supplies the three pages of the alert pager: a new fragment for each position and a title read
 * from string resources. Positions 0 and 1 map to their own fragment and title, and any other
 * position falls to the third page, so the count and both if-chains must change together.
 */
package com.syrinex.dpm.reporter.Alert.Adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.syrinex.dpm.reporter.Alert.AlertList.AlertListFragment;
import com.syrinex.dpm.reporter.Alert.DailyReport.DailyReportFragment;
import com.syrinex.dpm.reporter.Alert.Feed.FeedFragment;
import com.syrinex.dpm.reporter.R;

public class AlertPagerAdapter extends FragmentPagerAdapter {

    /**
     * Used only to resolve the tab titles in getPageTitle.
     */
    private final Context mContext;

    public AlertPagerAdapter(@NonNull FragmentManager fm, Context mContext) {
        super(fm);
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new AlertListFragment();
        } else if (position == 1) {
            return new FeedFragment();
        } else {
            return new DailyReportFragment();
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return mContext.getString(R.string.text_hazard_alert);
        } else if (position == 1) {
            return mContext.getString(R.string.text_daily_news);
        } else {
            return mContext.getString(R.string.text_hazard_sum);
        }
    }

    @Override
    public int getCount() {
        // Must match the number of branches in getItem and getPageTitle; a larger value would
        // repeat the third page.
        return 3;
    }
}
