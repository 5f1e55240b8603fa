/*
 * Supplies the two pages of the news map pager and their titles. Position 0 gets a new MapFragment
 * and any other position gets an AdvanceNewsMapFragment. Titles come from string resources through
 * the stored context. Since getCount is fixed at two, only positions 0 and 1 are ever requested.
 */
package com.syrinex.dpm.reporter.NewsMap.Adapter;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.syrinex.dpm.reporter.NewsMap.AdvanceNewsMap.AdvanceNewsMapFragment;
import com.syrinex.dpm.reporter.NewsMap.Map.MapFragment;
import com.syrinex.dpm.reporter.R;

public class NewsMapPageAdapter extends FragmentPagerAdapter {

    /**
     * Used only to read the page title strings.
     */
    private Context mContext;

    public NewsMapPageAdapter(FragmentManager fragmentManager, Context mContext) {
        super(fragmentManager);
        this.mContext = mContext;
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment exists yet for a position, so each
     * page's fragment is built once and then kept.
     */
    @Override
    public Fragment getItem(int position) {
        if(position == 0) {
            return new MapFragment();
        } else {
            return new AdvanceNewsMapFragment();
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if(position == 0)
            return mContext.getString(R.string.text_home_map);
        else
            return mContext.getString(R.string.text_advance_news_map);
    }
}
