/*
 * Shows the feed list screen. onCreateView inflates the layout; initView hides the RecyclerView
 * and creates the progress dialog and FeedPresenter; getFeedList then shows the dialog and starts
 * the request. The presenter answers through onLoadFeedListSuccess, which reveals the list and
 * attaches a FeedAdapter, or through onError, which shows a one-button dialog. initView must run
 * before getFeedList, which uses the dialog and presenter that initView creates.
 */
package com.syrinex.dpm.reporter.Alert.Feed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrinex.dpm.reporter.Alert.Feed.Adapter.FeedAdapter;
import com.syrinex.dpm.reporter.Alert.Model.ResultFeed;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.BaseFragment.BaseFragment;
import com.syrinex.dpm.reporter.UI.Dialog.OneButtonDialog;
import com.syrinex.dpm.reporter.UI.Dialog.ProgressDialog;

public class FeedFragment extends BaseFragment implements FeedInterface.ViewModel {

    private RecyclerView rcvFeedList;
    private View mView;
    private ProgressDialog mProgressDialog;

    private FeedPresenter mPresenter;

    private boolean isFirstTime = true;

    public FeedFragment() {
        // Required empty public constructor
    }

    private void getFeedList() {
        // The single dialog instance is dismissed and then shown again for this request.
        mProgressDialog.dismiss();
        mProgressDialog.show();

        mPresenter.getFeedList();
    }

    private void initView() {

        isFirstTime = false;

        rcvFeedList = mView.findViewById(R.id.rcvList);
        // The list stays hidden until a successful answer arrives, so nothing shows while loading.
        rcvFeedList.setVisibility(View.GONE);

        mProgressDialog = new ProgressDialog(getContext());

        mPresenter = new FeedPresenter(getContext(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_recyclerview_list, container, false);
        initView();
        getFeedList();

        return mView;
    }

    /**
     * VIEW IMPLEMENT
     */
    @Override
    public void onError(String message) {
        // The progress dialog is closed before the context check, so it closes even when no error
        // dialog can be shown.
        mProgressDialog.dismiss();
        // Null once the user has left the screen: the answer then shows nothing.
        if (getContext() == null) {
            return;
        }

        final OneButtonDialog oneButtonDialog = new OneButtonDialog(getContext());
        oneButtonDialog.setTitle(R.string.text_sorry_err_msg);

        // The presenter passes null on network failure, and the default text replaces it.
        if (message == null) {
            message = getResources().getString(R.string.text_default_err_msg);
        }

        oneButtonDialog.setMessage(message);

        oneButtonDialog.btnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oneButtonDialog.dismiss();
            }
        });
        oneButtonDialog.show();
    }

    @Override
    public void onLoadFeedListSuccess(ResultFeed.Result.FeedList[] feedLists) {
        mProgressDialog.dismiss();
        rcvFeedList.setVisibility(View.VISIBLE);

        // A null or empty array leaves the list visible but with no adapter, so the screen shows
        // no rows and no error.
        if (null != feedLists && !(feedLists.length <= 0)) {

            // A new layout manager and adapter are set on every successful load.
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getFragmentActivity(), LinearLayoutManager.VERTICAL, false);
            rcvFeedList.setLayoutManager(mLinearLayoutManager);
            rcvFeedList.setAdapter(new FeedAdapter(getFragmentActivity(), feedLists));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
