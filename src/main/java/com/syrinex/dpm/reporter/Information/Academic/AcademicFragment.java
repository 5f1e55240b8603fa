/*
 * Shows the academic information list in a RecyclerView that the user can switch between a
 * two-column grid and a single horizontal row, and opens a detail screen for a tapped item. On
 * view creation it binds an adapter to an empty ResultInformationList, then asks AcademicPresenter
 * to load the list while a progress dialog is shown. The presenter calls back through the
 * AcademicViewModel methods. A successful result is copied into that same list object, so the
 * adapter already pointing at it only needs notifying. Each toggle of the view mode builds a fresh
 * adapter over the same shared object.
 */
package com.syrinex.dpm.reporter.Information.Academic;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrinex.dpm.reporter.Information.Academic.Adapter.AcademicAdapter;
import com.syrinex.dpm.reporter.Information.Academic.Model.ResultInformationList;
import com.syrinex.dpm.reporter.Information.FullContentInformation.FullContentInformationActivity;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.Dialog.ProgressDialog;

public class AcademicFragment extends Fragment implements AcademicInterface.AcademicViewModel {

    private View mView;
    private TextView txvViewPoint;
    private RecyclerView rcvContent;
    private ImageView imvViewPoint;

    private AcademicPresenter mPresenter;
    private AcademicAdapter mAcademicAdapter;
    /**
     * Created once and never replaced; both the adapter and the result callback depend on it
     * staying the same instance.
     */
    private ResultInformationList mResultInformationList = new ResultInformationList();
    private ProgressDialog mProgressDialog;

    private String CODE_INTENT_ID       = "ID";
    private String CODE_INTENT_TYPE     = "TYPE";
    private int CODE_TYPE_ACADEMIC      = 101;

    /**
     * Holds either mTypeViewPointGrid (0) or mTypeViewPointHorizontal (1) and starts as grid.
     */
    private int mCurrentViewPoint = 0;
    private int mTypeViewPointGrid = 0;
    private int mTypeViewPointHorizontal = 1;

    private void callServiceInformationList() {
        mProgressDialog.show();
        mPresenter.callServiceInformationList();
    }

    private void goToFullContentInformationAct(int id, int typeInformation) {
        Intent intent = new Intent(getActivity(), FullContentInformationActivity.class);
        intent.putExtra(CODE_INTENT_ID, id);
        intent.putExtra(CODE_INTENT_TYPE, typeInformation);
        startActivity(intent);
    }

    private void setAdapter(int typeViewPoint, ResultInformationList resultInformationList) {
        // The click lambda treats the value it receives as an index into the info list and opens
        // the detail screen with that entry's id and the academic type code 101.
        mAcademicAdapter = new AcademicAdapter(getActivity(), resultInformationList, typeViewPoint, i -> goToFullContentInformationAct(resultInformationList.getResult().getInfo_list().get(i).getId(), CODE_TYPE_ACADEMIC));
        // Any mode other than horizontal, including the starting 0, gets a two-column grid.
        RecyclerView.LayoutManager layoutManager = (typeViewPoint == mTypeViewPointHorizontal) ? new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false) : new GridLayoutManager(getActivity(), 2);
        rcvContent.setLayoutManager(layoutManager);
        rcvContent.setAdapter(mAcademicAdapter);
        mAcademicAdapter.notifyDataSetChanged();
    }

    private void setCurrentViewPoint() {
        // Flips between the two modes: 0 becomes 1 and 1 becomes 0.
        if (mCurrentViewPoint == mTypeViewPointGrid) mCurrentViewPoint = mTypeViewPointHorizontal;
        else mCurrentViewPoint = mTypeViewPointGrid;
    }

    private void setDrawableViewPoint() {
        if (mCurrentViewPoint == mTypeViewPointGrid) imvViewPoint.setImageResource(R.mipmap.ic_view2);
        else imvViewPoint.setImageResource(R.mipmap.ic_view);
    }

    private void setInitView() {
        txvViewPoint = mView.findViewById(R.id.txvViewPoint_AcademicFrg);
        rcvContent = mView.findViewById(R.id.rcvContent_AcademicFrg);
        imvViewPoint = mView.findViewById(R.id.imvViewPoint_AcademicFrg);

        mProgressDialog = new ProgressDialog(getActivity());
        mPresenter = new AcademicPresenter(getActivity(), this);
    }

    /**
     * The text and the icon run the same toggle: flip the mode, update the icon to match, then
     * rebuild the adapter with the new layout manager.
     */
    private void setOnClickListener() {
        txvViewPoint.setOnClickListener(view -> {
            setCurrentViewPoint();
            setDrawableViewPoint();
            setAdapter(mCurrentViewPoint, mResultInformationList);
        });
        imvViewPoint.setOnClickListener(view -> {
            setCurrentViewPoint();
            setDrawableViewPoint();
            setAdapter(mCurrentViewPoint, mResultInformationList);
        });
    }

    public Fragment newInstance() {
        return new AcademicFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_academic, container, false);

        // Order matters: views, dialog and presenter must exist before setAdapter uses rcvContent
        // and before the request shows the dialog. The adapter must also exist before the request
        // so the result callback can notify it.
        setInitView();
        setAdapter(mCurrentViewPoint, mResultInformationList);
        callServiceInformationList();
        setOnClickListener();

        return mView;
    }

    @Override
    public void onFailure() {
        mProgressDialog.dismiss();
    }

    @Override
    public void onError(String message) {
        mProgressDialog.dismiss();
    }

    @Override
    public void receivedResultInformationList(ResultInformationList resultInformationList) {
        mProgressDialog.dismiss();
        // Copies fields into the existing object rather than replacing the reference, so the
        // adapter bound to mResultInformationList sees the new data after the notify.
        mResultInformationList.setResult(resultInformationList.getResult());
        mResultInformationList.setResponseStatus(resultInformationList.getResponseStatus());
        mAcademicAdapter.notifyDataSetChanged();
    }

}
