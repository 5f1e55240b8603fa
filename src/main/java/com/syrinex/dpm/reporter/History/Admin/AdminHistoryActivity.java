package com.syrinex.dpm.reporter.History.Admin;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.syrinex.dpm.reporter.History.Admin.ApproveList.ApproveListFragment;
import com.syrinex.dpm.reporter.History.Admin.HistoryList.HistoryListFragment;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.CustomViewPager;

/**
 * Admin screen (ROLE_ID 1) with two fixed tabs over a pager that cannot be swiped: tab 0 is the
 * approve list and tab 1 the admin's own history. The pager adapter hands visibility to the pages
 * through setUserVisibleHint, so the history list reloads each time its tab is shown.
 */
public class AdminHistoryActivity extends AppCompatActivity {

    // Header
    private ImageView imvBack;
    private TextView tvBack;

    // Content
    private TabLayout tabHistory;
    private CustomViewPager vpgHistory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_history);
        initView();
        onClickListener();
        setHistoryPageAdapter();
    }

    private void initView() {
        // Header
        imvBack = findViewById(R.id.imvMenu_adminHistoryAct);
        tvBack = findViewById(R.id.txvTitleActionBar_adminHistoryAct);

        // Content
        tabHistory = findViewById(R.id.tabHistory_adminHistoryAct);
        vpgHistory = findViewById(R.id.pagerHistory_adminHistoryAct);
    }

    private void onClickListener() {
        imvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setHistoryPageAdapter() {
        vpgHistory.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Called only when the fragment manager holds no fragment for the position.
                if (position == 0) {
                    return new ApproveListFragment();
                } else {
                    return new HistoryListFragment();
                }
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0)
                    return getString(R.string.text_newsapprove);
                else
                    return getString(R.string.text_report_news_history);
            }
        });
        vpgHistory.setCurrentItem(0);
        // Swiping is disabled, so pages change only through the tabs.
        vpgHistory.setPagingEnabled(false);
        tabHistory.setupWithViewPager(vpgHistory);
    }
}
