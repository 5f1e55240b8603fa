/*
 * Hosts the information screens as tabs over a CustomViewPager filled by InformationPagerAdapter.
 * onCreate finds the views, attaches the pager and links the tabs to it, then restyles the
 * generated tab views and wires the two back controls. setCustomFont depends on the tabs already
 * existing, so it must run after setViewPager.
 */
package com.syrinex.dpm.reporter.Information;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.syrinex.dpm.reporter.Information.Adapter.InformationPagerAdapter;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.CustomViewPager;
import com.google.android.material.tabs.TabLayout;

public class InformationActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private CustomViewPager vpgInformation;
    private TextView txvBack;
    private ImageView imvBack;

    private void onClickListener() {
        txvBack.setOnClickListener(new InformationCloseListener(InformationActivity.this));
        imvBack.setOnClickListener(new InformationBackListener(InformationActivity.this));
    }

    private void setInitView() {
        tabLayout = findViewById(R.id.tabLayout_InformationAct);
        vpgInformation = findViewById(R.id.vpgInformation_InformationAct);
        txvBack = findViewById(R.id.txvBack_InformationAct);
        imvBack = findViewById(R.id.imvBack_InformationAct);
    }

    private void setViewPager() {
        vpgInformation.setAdapter(new InformationPagerAdapter(getSupportFragmentManager(),InformationActivity.this));
        vpgInformation.setCurrentItem(0);
        vpgInformation.setPagingEnabled(false);
        // setupWithViewPager builds one tab per adapter page from its page titles; these are the
        // views setCustomFont later walks.
        tabLayout.setupWithViewPager(vpgInformation);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);

        setInitView();
        setViewPager();
        setCustomFont();
        onClickListener();
    }

    public void setCustomFont() {
        // Assumes the TabLayout's first child is the strip holding one ViewGroup per tab. Every
        // TextView inside a tab gets the ThaiSansNeue SemiBold font loaded from assets.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        ViewGroup vgTab;
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ThaiSansNeue-SemiBold.ttf"));
                }
            }
        }

        ViewGroup slidingTabStrip = (ViewGroup) tabLayout.getChildAt(0);
        // Weight 1 on every tab makes the strip share its spare width equally between tabs. The
        // cast requires each tab's params to be LinearLayout.LayoutParams.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View tab = slidingTabStrip.getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tab.getLayoutParams();
            layoutParams.weight = 1;
            tab.setLayoutParams(layoutParams);
        }
    }
}
