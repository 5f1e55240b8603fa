/*
 * Shows the news list, lets the user filter it by type and date range through a bottom dialog, and
 * opens the chart screen. onCreateView wires up a NewsPresenter and a progress dialog, binds the
 * views, attaches listeners and triggers the first load. Every load goes through setNewsAdapter,
 * which shows the progress dialog and asks the presenter. The presenter answers on
 * onLoadNewsListSuccess, which rebuilds the adapter, or on onLoadNewsError, which shows a
 * one-button dialog. The filter state lives in fields shared by the dialog callback, the load and
 * the error handler.
 */
package com.syrinex.dpm.reporter.News;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrinex.dpm.reporter.Chart.ChartActivity;
import com.syrinex.dpm.reporter.News.Adapter.NewsListAdapter;
import com.syrinex.dpm.reporter.News.Model.ResultNews;
import com.syrinex.dpm.reporter.News.NewsDetail.NewsDetailActivity;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.BaseFragment.BaseFragment;
import com.syrinex.dpm.reporter.UI.Dialog.NewsFilterDialog.NewsFilterBottomDialog;
import com.syrinex.dpm.reporter.UI.Dialog.OneButtonDialog;
import com.syrinex.dpm.reporter.UI.Dialog.ProgressDialog;

import java.util.ArrayList;

public class NewsFragment extends BaseFragment implements NewsInterface.ViewModel {

    private NewsInterface.Presenter mPresenter;
    private ProgressDialog mProgressDialog;

    private RecyclerView rcvNews;
    private ImageView imvFilterBtn;
    private ImageView imvStatFilterBtn;
    private View view;

    /**
     * isRecent starts true and is only passed to the dialog and checked on error; it is never sent
     * to the presenter. A selectedType of -1 means no type filter.
     */
    private boolean isRecent = true;
    private int selectedType = -1;
    /**
     * The mSelected dates are the ones sent to the presenter; mStartDate and mEndDate are only
     * handed back to the filter dialog when it reopens.
     */
    private String mSelectedStartDate = "";
    private String mSelectedEndDate = "";
    private String mStartDate = "";
    private String mEndDate = "";

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        view = inflater.inflate(R.layout.fragment_news, container, false);
        // The presenter and the progress dialog must exist before setNewsAdapter runs below, since
        // it uses both.
        mPresenter = new NewsPresenter(getContext(), this);
        mProgressDialog = new ProgressDialog(getContext());

        // initView must run first, because the listeners are attached to the views it looks up.
        initView();
        onClickListener();
        setNewsAdapter();
        return view;
    }

    private void initView() {
        rcvNews = view.findViewById(R.id.rcvNewsList_newsFrg);
        imvFilterBtn = view.findViewById(R.id.imvFilterBtn_newsFrg);
        imvStatFilterBtn = view.findViewById(R.id.imvFilterStatBtn_newsFrg);
    }

    private void onClickListener() {
        imvFilterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new NewsFilterBottomDialog(getContext(), true, selectedType, isRecent, mStartDate, mEndDate, new NewsFilterBottomDialog.OnItemClickListener() {
                    @Override
                    public void onOkButtonClick(int type, boolean recent, String start, String end, String sSelected, String eSelected) {
                        selectedType = type;
                        isRecent = recent;
                        mStartDate = start;
                        mEndDate = end;
                        mSelectedStartDate = sSelected;
                        mSelectedEndDate = eSelected;
                        Log.e("filter", "filter: "+selectedType+"\n"+isRecent+"\n"+mSelectedStartDate+"\n"+mSelectedEndDate);
                        // Reloads at once with the new filters; the old adapter stays on screen
                        // until the reply arrives.
                        setNewsAdapter();
                    }
                }).show();
            }
        });

        imvStatFilterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ChartActivity.class);
                startActivity(intent);
            }
        });
    }

    private void setNewsAdapter() {
        mProgressDialog.show();
        String type = "";
        // The type is sent as text: a selectedType of 3 becomes "3", while -1 sends an empty
        // string.
        if (selectedType != -1) {
            type = ""+selectedType;
        }
        mPresenter.loadNewsList(type, mSelectedStartDate, mSelectedEndDate);
    }

    @Override
    public void onLoadNewsError(String errorMessage) {
        mProgressDialog.dismiss();
        OneButtonDialog dialog = new OneButtonDialog(getContext());
        // A null message, which NewsPresenter sends on transport failure, falls back to the
        // default error string.
        dialog.setMessage(errorMessage == null ? getResources().getString(R.string.text_default_err_msg) : errorMessage);
        dialog.btnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Only when a type filter is set and isRecent is false are the type, recency and
                // selected dates cleared and the list reloaded; in any other state the button just
                // closes the dialog.
                if (selectedType != -1 && !isRecent) {
                    selectedType = -1;
                    isRecent = true;
                    mSelectedStartDate = "";
                    mSelectedEndDate = "";
                    setNewsAdapter();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onLoadNewsListSuccess(ArrayList<ResultNews.NewsList> newsList) {
        mProgressDialog.dismiss();
        // Each successful load creates a new layout manager and adapter, replacing the previous
        // ones.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getFragmentActivity(), LinearLayoutManager.VERTICAL, false);
        rcvNews.setLayoutManager(layoutManager);
        NewsListAdapter newsListAdapter = new NewsListAdapter(getFragmentActivity(), newsList, new NewsListAdapter.OnItemClickListener() {
            @Override
            public void onNewsItemClick(String newsId){
                Intent intent = new Intent(getFragmentActivity(), NewsDetailActivity.class);
                // The id travels under the "news_id" extra key.
                intent.putExtra("news_id", newsId);
                startActivity(intent);
            }

            @Override
            public void onNewsSharedClick (String subject, String text) {
                // A plain-text share intent offered through the system chooser.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, text);
                startActivity(Intent.createChooser(intent, "Share Content"));
            }
        });
        rcvNews.setAdapter(newsListAdapter);
    }
}
