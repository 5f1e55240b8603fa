/*
 * Wires a vertical RecyclerView of public-relations items to a presenter that fetches them,
 * showing a progress dialog while the request runs. onCreateView runs setInitView, setAdapter and
 * the service call in that order, because each step uses views or objects that the previous step
 * created. The adapter and this fragment share one ResultPublicRelationsList instance. A
 * successful reply is copied into that instance field by field and the adapter is then notified,
 * so the adapter never needs a new reference. Every presenter callback, whether success, error or
 * failure, dismisses the dialog.
 */
package com.syrinex.dpm.reporter.Information.Advertise;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrinex.dpm.reporter.Information.Advertise.Adapter.AdvertiseAdapter;
import com.syrinex.dpm.reporter.Information.Advertise.Model.ResultPublicRelationsList;
import com.syrinex.dpm.reporter.Information.FullContentInformation.FullContentInformationActivity;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.Dialog.ProgressDialog;

/**
 * Shows the public-relations list vertically. Tapping an item opens the full content, and the
 * share action sends its title and link as plain text.
 */
public class AdvertiseFragment extends Fragment implements AdvertiseInterface.AdvertiseViewModel {
    private View mView;
    private ProgressDialog mProgressDialog;

    private RecyclerView rcvAdvertise;
    private AdvertiseAdapter mAdapter;
    private AdvertisePresenter mPresenter;

    /**
     * Created empty up front so the adapter has a non-null model before any reply; later it is
     * filled in place and never reassigned.
     */
    private ResultPublicRelationsList mResultPublicRelationsList = new ResultPublicRelationsList();
    /**
     * Extra keys and type code sent to FullContentInformationActivity; the receiving side must
     * read the same key strings.
     */
    private String CODE_INTENT_ID = "ID";
    private String CODE_INTENT_TYPE = "TYPE";
    private int CODE_TYPE_PUBLIC_RELATIONS = 102;

    public Fragment newInstance() {
        return new AdvertiseFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_advertise, container, false);
        setInitView();
        setAdapter();
        callServicePublicRelationsList();
        return mView;
    }

    private void setInitView() {
        rcvAdvertise = mView.findViewById(R.id.rcvAdvertise_AdvertiseFrg);
        mPresenter = new AdvertisePresenter(getActivity(), this);
        mProgressDialog = new ProgressDialog(getActivity());
    }

    private void setAdapter() {
        mAdapter = new AdvertiseAdapter(getActivity(), mResultPublicRelationsList, new AdvertiseAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // Looks the item up in the shared model by position to get its id, then opens it
                // with the public-relations type code 102.
                goToFullContentInformationAct(mResultPublicRelationsList.getResult().getPromote_list().get(position).getId(), CODE_TYPE_PUBLIC_RELATIONS);
            }

            @Override
            public void onShareClickListener(String title, String shareLink) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareLink);
                // The chooser offers every app that accepts plain text; the subject carries the
                // title and the body carries the link.
                startActivity(Intent.createChooser(shareIntent, "Share Content"));
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rcvAdvertise.setLayoutManager(layoutManager);
        rcvAdvertise.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }


    private void goToFullContentInformationAct(int pId, int pTypeId) {
        Intent intent = new Intent(getActivity(), FullContentInformationActivity.class);
        intent.putExtra(CODE_INTENT_ID, pId);
        intent.putExtra(CODE_INTENT_TYPE, pTypeId);
        startActivity(intent);
    }

    private void callServicePublicRelationsList() {
        // The dialog is shown before the request starts, so it stays up until one of the three
        // callbacks dismisses it.
        mProgressDialog.show();
        mPresenter.callServicePublicRelationsList();
    }

    @Override
    public void onError(String pMsg) {
        mProgressDialog.dismiss();
    }

    @Override
    public void onFailure() {
        mProgressDialog.dismiss();
    }

    @Override
    public void receivedResultPublicRelationsList(ResultPublicRelationsList response) {
        // Copies result and status into the existing object rather than replacing it, because the
        // adapter holds that same reference; the notify that follows makes the adapter rebind from
        // the new list.
        this.mResultPublicRelationsList.setResult(response.getResult());
        this.mResultPublicRelationsList.setResponseStatus(response.getResponseStatus());

        mAdapter.notifyDataSetChanged();
        mProgressDialog.dismiss();
    }
}
