/*
 * Hosts the alert tabs. It inflates the layout, finds the pager, the tab bar and the filter
 * button, wires their listeners, attaches the three-page adapter, and then restyles the tabs.
 * onCreateView fixes that order: views must be found before listeners and the adapter use them,
 * and setupWithViewPager must run before setCustomFont, because the font loop walks the tab views
 * that the setup creates. Filter choices from the bottom dialog are kept in selectedType and
 * isRecent, and isRecent is passed back into the next dialog so it opens with the last choice.
 */
package com.syrinex.dpm.reporter.Alert;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syrinex.dpm.reporter.Alert.Adapter.AlertPagerAdapter;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.BaseFragment.BaseFragment;
import com.syrinex.dpm.reporter.UI.CustomViewPager;
import com.syrinex.dpm.reporter.UI.Dialog.NewsFilterDialog.NewsFilterBottomDialog;
import com.google.android.material.tabs.TabLayout;

public class AlertFragment extends BaseFragment {

    private View view;
    private CustomViewPager pagerAlert;
    private TabLayout tabAlert;
    private ImageView imvFilterBtn;
    /**
     * -1 until the filter dialog's OK button reports a type; it is only written in this class.
     */
    private int selectedType = -1;
    /**
     * Starts true and is fed to each new filter dialog, so the dialog reflects the previous
     * choice.
     */
    private boolean isRecent = true;

    private void initView() {
        pagerAlert = view.findViewById(R.id.pagerAlert_alertFrg);
        tabAlert = view.findViewById(R.id.tabAlert_alertFrg);
        imvFilterBtn = view.findViewById(R.id.imvFilterBtn_alertFrg);
    }

    private void onClickListener() {
        imvFilterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On OK, only the type and recency are kept; the dates, keyword and area the
                // dialog returns are dropped.
                NewsFilterBottomDialog dialog = new NewsFilterBottomDialog(getContext(), false, -1, isRecent, "", "",
                        new NewsFilterBottomDialog.OnItemClickListener() {
                            @Override
                            public void onOkButtonClick(int type, boolean isRecent, String fromDate, String toDate, String keyword, String area) {
                                selectedType = type;
                                // Qualified because the callback parameter of the same name
                                // shadows the field.
                                AlertFragment.this.isRecent = isRecent;
                            }
                        });
                dialog.show();
            }
        });

        tabAlert.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Any tab selection hides the filter button, and nothing in this class shows it
                // again.
                imvFilterBtn.setVisibility(View.GONE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void setAlertAdapter() {
        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        pagerAlert.setAdapter(new AlertPagerAdapter(getChildFragmentManager(), getContext()));
        pagerAlert.setCurrentItem(0);
        pagerAlert.setPagingEnabled(false);
        // Builds one tab per adapter page, titled by getPageTitle, and links tab clicks to page
        // changes.
        tabAlert.setupWithViewPager(pagerAlert);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_alert, container, false);
        initView();
        onClickListener();
        setAlertAdapter();
        setCustomFont();
        return view;
    }

    public void setCustomFont() {
        // Child 0 of the TabLayout is the strip holding one view per tab; each TextView inside a
        // tab view gets the font.
        ViewGroup vgTab = (ViewGroup) tabAlert.getChildAt(0);
        int tabsCount = vgTab.getChildCount();

        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTabChild = (ViewGroup) vgTab.getChildAt(j);
            int tabChildCount = vgTabChild.getChildCount();

            for (int i = 0; i < tabChildCount; i++) {
                final View tabViewChild = vgTabChild.getChildAt(i);

                // A new Typeface is created from the asset for every tab label found.
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(Typeface.createFromAsset(getFragmentActivity().getAssets(),
                            "fonts/ThaiSansNeue-SemiBold.ttf"));
                }
            }
        }

        // Set weight of tab
        ViewGroup tabStrip = (ViewGroup) tabAlert.getChildAt(0);
        // Giving each tab view weight 1 splits the strip width evenly; the cast assumes the strip
        // lays tabs out in a LinearLayout.
        for (int i = 0; i < tabAlert.getTabCount(); i++) {
            View tabView = tabStrip.getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            layoutParams.weight = 1;
            tabView.setLayoutParams(layoutParams);
        }

        // On tablets the bar switches to scrollable mode instead of keeping the evenly weighted
        // layout.
        if (getResources().getBoolean(R.bool.isTablet)) {
            tabAlert.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
    }
}
