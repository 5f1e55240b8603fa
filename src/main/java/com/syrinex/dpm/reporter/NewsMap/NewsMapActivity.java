/*
 * Hosts the two-tab news map screen: a header with back controls and a title, and a pager filled
 * by NewsMapPageAdapter. At creation, intent extras are copied into public static fields, which
 * AdvanceNewsMapFragment reads for its starting type filter, province and map type. onCreate reads
 * the extras first, then finds the views, wires the listeners and attaches the adapter. Restyling
 * the tabs comes last, because the tabs only exist once the pager is set up.
 */
package com.syrinex.dpm.reporter.NewsMap;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syrinex.dpm.reporter.NewsMap.Adapter.NewsMapPageAdapter;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.CustomViewPager;
import com.google.android.material.tabs.TabLayout;

public class NewsMapActivity extends AppCompatActivity {

    /**
     * A map type code read and written by AdvanceNewsMapFragment. Nothing here resets it, so as a
     * static it keeps its last value for the life of the process, across later openings of this
     * screen.
     */
    public static int map_type_id = 1;

    // Header
    private ImageView imvBack;
    private TextView tvBack, tvMapType;

    // Content
    private TabLayout tabMap;
    private CustomViewPager vpgMap;

    private boolean isAdvance = false;

    /**
     * Reset from the intent on every creation, with -1 meaning no type was passed.
     */
    public static int type_id = -1;
    public static String type_name = "";

    public static int province_id = -1;
    public static String province_name = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_map);
        getIntentData();
        initView();
        onClickListener();
        setNewsMapAdapter();
        setCustomFont();
    }

    private void getIntentData() {
        type_id = getIntent().getIntExtra("type_id", -1);
        // getStringExtra returns null when the extra is absent, so type_name and province_name can
        // be null.
        type_name = getIntent().getStringExtra("type_name");


        province_id = getIntent().getIntExtra("province_id", -1);
        province_name = getIntent().getStringExtra("province_name");

        // When true, the second tab is selected once the adapter is attached.
        isAdvance = getIntent().getBooleanExtra("isAdvance", false);

    }

    private void initView() {
        // Content
        tabMap = findViewById(R.id.tabMap_newsMapAct);
        vpgMap = findViewById(R.id.pagerMap_newsMapAct);

        // Header
        imvBack = findViewById(R.id.imvMenu_newsMapAct);
        tvBack = findViewById(R.id.txvTitleActionBar_newsMapAct);
        tvMapType = findViewById(R.id.tvMapType_newsMapAct);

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

        // News Map
        tabMap.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The header title follows the selected tab, using the same strings as the
                // adapter's page titles.
                if(tab.getPosition() == 0) {
                    tvMapType.setText(getResources().getString(R.string.text_home_map));
                } else {
                    tvMapType.setText(getResources().getString(R.string.text_advance_news_map));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void setCustomFont() {
        // The TabLayout's first child is the strip holding one view per tab. Every TextView inside
        // a tab view gets the font, which is loaded from assets again for each one.
        ViewGroup vg = (ViewGroup) tabMap.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/ThaiSansNeue-SemiBold.ttf"));
                }
            }
        }

        // width for tab
        ViewGroup slidingTabStrip = (ViewGroup) tabMap.getChildAt(0);
        for (int i = 0; i < tabMap.getTabCount(); i++) {
            View tab = slidingTabStrip.getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tab.getLayoutParams();
            layoutParams.weight = 1;
            tab.setLayoutParams(layoutParams);
        }
    }

    private void setNewsMapAdapter() {
        // The context passed here is used only to read the page titles.
        vpgMap.setAdapter(new NewsMapPageAdapter(getSupportFragmentManager(), getBaseContext()));
        vpgMap.setCurrentItem(0);
        vpgMap.setPagingEnabled(false);
        // setupWithViewPager creates one tab per adapter page, titled by getPageTitle; this is why
        // setCustomFont must run after this method.
        tabMap.setupWithViewPager(vpgMap);

        if(isAdvance) {
            // Selecting tab 1 also moves the pager to the advance page and triggers onTabSelected,
            // which updates the header title.
            tabMap.getTabAt(1).select();
        }

    }
}
