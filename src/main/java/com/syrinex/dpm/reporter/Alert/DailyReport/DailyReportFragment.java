/*
 * Screen listing daily reports: onCreateView inflates a shared list layout, builds a progress
 * dialog and a presenter, then asks the presenter for the list. The presenter answers through the
 * ViewModel callbacks, and both of them close the progress dialog. Success shows and fills the
 * list, while failure shows a one-button dialog. The list stays hidden until a successful answer
 * arrives.
 */
package com.syrinex.dpm.reporter.Alert.DailyReport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrinex.dpm.reporter.Alert.DailyReport.Adapter.DailyReportAdapter;
import com.syrinex.dpm.reporter.Alert.Model.ResultDailyReport;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.BaseFragment.BaseFragment;
import com.syrinex.dpm.reporter.UI.Dialog.OneButtonDialog;
import com.syrinex.dpm.reporter.UI.Dialog.ProgressDialog;

public class DailyReportFragment extends BaseFragment implements DailyReportInterface.ViewModel {

    private View mView;
    private RecyclerView rcvDailyList;
    private ProgressDialog mProgressDialog;

    private DailyReportPresenter mPresenter;
    private boolean isFirstTime = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_recyclerview_list, container, false);

        // initView must run first, since getDailyReport uses the dialog and presenter it creates.
        initView();
        getDailyReport();

        return mView;
    }

    private void initView() {
        isFirstTime = false;
        rcvDailyList = mView.findViewById(R.id.rcvList);
        rcvDailyList.setVisibility(View.GONE);

        mProgressDialog = new ProgressDialog(getContext());

        // Passes itself as the view, so the presenter's answers land on onError and
        // onLoadDailyListSuccess below.
        mPresenter = new DailyReportPresenter(getContext(), this);
    }

    private void getDailyReport() {
        // Any dialog still showing is dismissed before it is shown again.
        mProgressDialog.dismiss();
        mProgressDialog.show();

        mPresenter.getDailyList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onError(String errorMsg) {
        mProgressDialog.dismiss();
        // Null once the user has left the screen: the answer then shows nothing.
        if (getContext() == null) {
            return;
        }

        final OneButtonDialog dialog = new OneButtonDialog(getContext());
        dialog.setTitle(R.string.text_sorry_err_msg);
        // A null message, which the presenter sends when the request fails outright, falls back to
        // the default error text.
        dialog.setMessage(errorMsg == null ? getResources().getString(R.string.text_default_err_msg) : errorMsg);
        dialog.btnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onLoadDailyListSuccess(ResultDailyReport.Result.DailyList[] dailyLists) {
        mProgressDialog.dismiss();

        // Made visible even for a null or empty result; the list then has no adapter and appears
        // blank.
        rcvDailyList.setVisibility(View.VISIBLE);
        if (dailyLists != null && dailyLists.length > 0) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getFragmentActivity(), LinearLayoutManager.VERTICAL, false);
            DailyReportAdapter adapter = new DailyReportAdapter(getFragmentActivity(), dailyLists);
            rcvDailyList.setLayoutManager(linearLayoutManager);
            rcvDailyList.setAdapter(adapter);
        }
    }
}
