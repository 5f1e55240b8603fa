/*
 * Shows the alert list. When the view is created, the list is hidden, a progress dialog is shown,
 * and a presenter is asked to fetch alerts. The presenter answers through the ViewModel callbacks,
 * with either the list or an error message. Success reveals the RecyclerView and attaches a
 * vertical adapter when the list has entries; an error shows a one-button dialog.
 */
package com.syrinex.dpm.reporter.Alert.AlertList;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrinex.dpm.reporter.Alert.AlertList.Adapter.AlertListAdapter;
import com.syrinex.dpm.reporter.Alert.Model.ResultAlertList;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.BaseFragment.BaseFragment;
import com.syrinex.dpm.reporter.UI.Dialog.OneButtonDialog;
import com.syrinex.dpm.reporter.UI.Dialog.ProgressDialog;

public class AlertListFragment extends BaseFragment implements AlertListInterface.ViewModel {

    private View mView;
    private RecyclerView rcvAlertList;
    private ProgressDialog mProgressDialog;
    private AlertListPresenter mPresenter;
    private boolean isFirstTime = true;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_recyclerview_list, container, false);
        initView();
        getAlertList();
        return mView;
    }

    private void initView() {
        isFirstTime = false;
        rcvAlertList = mView.findViewById(R.id.rcvList);
        rcvAlertList.setVisibility(View.GONE);

        mProgressDialog = new ProgressDialog(getContext());
        // The presenter gets this fragment as its view, so the fetch result comes back to the two
        // callbacks below.
        mPresenter = new AlertListPresenter(getContext(), this);
    }

    private void getAlertList() {
        // Dismissed before it is shown, so each load starts from a closed dialog.
        mProgressDialog.dismiss();
        mProgressDialog.show();
        mPresenter.getAlertList();
    }

    @Override
    public void onLoadAlertListSuccess(ResultAlertList.Result.DisasterList[] list) {
        mProgressDialog.dismiss();
        // Shown even for a null or empty list; no adapter is set then, so the list stays blank.
        rcvAlertList.setVisibility(View.VISIBLE);
        if (list != null && list.length > 0) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getFragmentActivity(), RecyclerView.VERTICAL, false);
            rcvAlertList.setLayoutManager(linearLayoutManager);
            rcvAlertList.setAdapter(new AlertListAdapter(getFragmentActivity(), list));
        }
    }

    @Override
    public void onError(String msg) {
        mProgressDialog.dismiss();
        // Null once the user has left the screen: the answer then shows nothing.
        if (getContext() == null) {
            return;
        }
        OneButtonDialog dialog = new OneButtonDialog(getContext());
        dialog.setTitle(R.string.text_sorry_err_msg);
        // A null message, as sent on network failure, falls back to the default error text.
        dialog.setMessage(msg == null ? getResources().getString(R.string.text_default_err_msg) : msg);
        dialog.btnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Only delegates to the base class; no loading depends on visibility here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
