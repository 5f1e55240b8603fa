/*
 * Backs a tabbed pager with two pages: position 0 is the academic list and every other position is
 * public relations. getItem makes a new fragment for the page, and getPageTitle gives the tab text
 * from string resources through the stored Context.
 */
package com.syrinex.dpm.reporter.Information.Adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.syrinex.dpm.reporter.Information.Academic.AcademicFragment;
import com.syrinex.dpm.reporter.Information.Advertise.AdvertiseFragment;
import com.syrinex.dpm.reporter.R;

/**
 * Two pages: academic information, then public relations. getItem and getPageTitle use the same
 * position order.
 */
public class InformationPagerAdapter extends FragmentPagerAdapter {

    /**
     * Used only to resolve the page titles.
     */
    private final Context mContext;

    public InformationPagerAdapter(@NonNull FragmentManager fm, Context mContext) {
        super(fm);
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 falls to the public relations page, so getCount must stay 2 to
        // match.
        if (position == 0) {
            return new AcademicFragment();
        } else {
            return new AdvertiseFragment();
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return mContext.getString(R.string.text_information_academic);
        } else {
            return mContext.getString(R.string.text_information_public_relations);
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
