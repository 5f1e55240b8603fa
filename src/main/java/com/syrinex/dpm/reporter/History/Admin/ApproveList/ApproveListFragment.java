/*
 * The approve tab lists pending news and lets the admin filter and act on it. onCreateView
 * inflates the layout, builds the presenter with this fragment as its ViewModel, then loads the
 * list with no filters. Tapping a filter only asks the presenter for lookup data, and the picker
 * dialog opens in the matching success callback. A pick stores its id in selectedType or
 * selectedProvince, and both ids go into every later load. Each presenter call is preceded by
 * showing mProgressDialog, and each ViewModel callback dismisses it first.
 */
package com.syrinex.dpm.reporter.History.Admin.ApproveList;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrinex.dpm.reporter.History.Admin.ApproveList.Adapter.ApproveListAdapter;
import com.syrinex.dpm.reporter.History.Model.ResultApproveList;
import com.syrinex.dpm.reporter.Model.ResultDisaterType;
import com.syrinex.dpm.reporter.Model.ResultProvince;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.BaseFragment.BaseFragment;
import com.syrinex.dpm.reporter.UI.Dialog.HazardTypeDialog.HazardTypeDialog;
import com.syrinex.dpm.reporter.UI.Dialog.OneButtonDialog;
import com.syrinex.dpm.reporter.UI.Dialog.ProgressDialog;
import com.syrinex.dpm.reporter.UI.Dialog.ProvinceDialog.ProvinceDialog;
import com.syrinex.dpm.reporter.Utils.UtilSharedPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * Admin approve tab: the news waiting for approval, filtered by type and province (-1 means no
 * filter and is sent as ""). Approving or rejecting an item sends its new status and reloads the
 * list once the result dialog is closed.
 */
public class ApproveListFragment extends BaseFragment implements ApproveListInterface.ViewModel {

    /**
     * Status ids sent with PATCH disaster_news, as the history lists read them: "2" approved and
     * "3" rejected.
     */
    private static final String STATUS_APPROVE = "2";
    private static final String STATUS_REJECT = "3";

    /**
     * Root of the inflated layout; initView finds every child view in it, so it must be set before
     * initView runs.
     */
    private View mView;
    private LinearLayout spnType, spnProvince;
    private TextView tvType, tvProvince;
    private RecyclerView rcvApproveList;

    /**
     * -1 until the user picks a type, then the picked type_id; it is also handed to
     * HazardTypeDialog as the current choice.
     */
    private int selectedType = -1;
    private int selectedProvince = -1;

    /**
     * Shared by every request; it is shown before each presenter call and dismissed at the start
     * of every callback, success or error.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Built with this fragment as the ViewModel, so every answer comes back through the callback
     * methods below.
     */
    private ApproveListInterface.Presenter mPresenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        mView = inflater.inflate(R.layout.fragment_approve_list, container, false);

        // initView creates the progress dialog and presenter that the rest uses.
        initView();
        // The listeners use spnType and spnProvince, so they can only be set after initView.
        onClickListener();
        // On first load both filters are still -1, so type and province are sent as "".
        loadApproveList();

        return mView;
    }

    private void initView() {
        spnType = mView.findViewById(R.id.spnType_approveListFrg);
        tvType = mView.findViewById(R.id.tvType_approveListFrg);
        spnProvince = mView.findViewById(R.id.spnProvince_approveListFrg);
        tvProvince = mView.findViewById(R.id.tvProvince_approveListFrg);
        rcvApproveList = mView.findViewById(R.id.rcvList_approveListFrg);

        mProgressDialog = new ProgressDialog(getContext());
        mPresenter = new ApproveListPresenter(getContext(), this);
    }

    private void onClickListener() {
        spnType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is not opened here; the click waits for the type list, which arrives
                // in onDisaterTypeSuccess.
                mProgressDialog.show();
                mPresenter.getDisaterType();
            }
        });

        spnProvince.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressDialog.show();
                mPresenter.getProvince();
            }
        });
    }

    private void loadApproveList() {
        mProgressDialog.show();

        String userId = UtilSharedPreference.getStringSharedPreference(getContext(), "USER_ID");
        // An id of 5 becomes "5", and -1 becomes "", so the server applies no type filter.
        String typeId = selectedType == -1 ? "" : selectedType + "";
        String provinceId = selectedProvince == -1 ? "" : selectedProvince + "";
        // In the order of the disaster_news_admin headers: id, newstypeid, provinceid.
        mPresenter.loadApproveList(userId, typeId, provinceId);
    }

    private void callUpdateNewsStatus(String newsId, String status) {
        mProgressDialog.show();

        // A stored token "abc" becomes "Bearer abc".
        String token = "Bearer " + UtilSharedPreference.getStringSharedPreference(getContext(), "TOKEN");
        String userId = UtilSharedPreference.getStringSharedPreference(getContext(), "USER_ID");
        mPresenter.updateNewsStatus(token, userId, newsId, status);
    }

    private void setApproveListAdapter(List<ResultApproveList.Result.NewsList> newsList) {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rcvApproveList.setLayoutManager(mLayoutManager);

        // A new adapter replaces the old one on every load, and its buttons report only the tapped
        // item's news id.
        ApproveListAdapter mAdapter = new ApproveListAdapter(getContext(), newsList, new ApproveListAdapter.OnItemClickListener() {
            @Override
            public void onApproveBtnClick(String newsId) {
                callUpdateNewsStatus(newsId, STATUS_APPROVE);
            }

            @Override
            public void onRejectBtnClick(String newsId) {
                callUpdateNewsStatus(newsId, STATUS_REJECT);
            }
        });
        rcvApproveList.setAdapter(mAdapter);
    }

    /******************************************************************************************/
    /**  View-Model Callback Functions  *******************************************************/
    /******************************************************************************************/

    @Override
    public void onError(String message) {
        mProgressDialog.dismiss();
        // Null once the user has left the screen: the answer then shows nothing.
        if (getContext() == null) {
            return;
        }

        final OneButtonDialog popUp = new OneButtonDialog(getContext());
        popUp.setTitle(R.string.text_sorry_err_msg);
        // A null message falls back to the default error text.
        popUp.setMessage(message == null ? getResources().getString(R.string.text_default_err_msg) : message);
        popUp.btnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUp.dismiss();
            }
        });
        popUp.show();
    }

    @Override
    public void onDisaterTypeSuccess(ArrayList<ResultDisaterType.DisaterType> disaterTypes) {
        mProgressDialog.dismiss();
        // Null once the user has left the screen: the answer then shows nothing.
        if (getContext() == null) {
            return;
        }
        // The dialog is built again from the freshly fetched list each time, with the current
        // selectedType passed in.
        new HazardTypeDialog(getContext(), true, disaterTypes, selectedType, new HazardTypeDialog.OnItemClickListener() {
            @Override
            public void onItemSelectedListener(int type_id, String type_name) {
                // Only the type changes here; the province filter stays as it was and is sent in
                // the reload too.
                selectedType = type_id;
                tvType.setText(type_name);
                loadApproveList();
            }
        }).show();
    }

    @Override
    public void onProvinceSuccess(List<ResultProvince.Result.Province> provinceList) {
        mProgressDialog.dismiss();
        // Null once the user has left the screen: the answer then shows nothing.
        if (getContext() == null) {
            return;
        }
        new ProvinceDialog(getContext(), provinceList, selectedProvince, new ProvinceDialog.OnItemClickListener() {
            @Override
            public void onItemSelectedListener(int id, String name) {
                // Only the province changes; the chosen type filter stays and goes into the
                // reload.
                selectedProvince = id;
                tvProvince.setText(name);
                loadApproveList();
            }
        }).show();
    }

    @Override
    public void onLoadApproveListSuccess(List<ResultApproveList.Result.NewsList> newsList) {
        mProgressDialog.dismiss();

        // The whole list is replaced with the answer; rows are not merged with earlier results.
        setApproveListAdapter(newsList);
    }

    @Override
    public void onUpdateNewsStatusSuccess(String message) {
        mProgressDialog.dismiss();
        // Null once the user has left the screen: the answer then shows nothing.
        if (getContext() == null) {
            return;
        }

        final OneButtonDialog popUp = new OneButtonDialog(getContext());
        popUp.setTitle(R.string.text_default_success_msg);
        popUp.setMessage(message);
        popUp.btnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUp.dismiss();
                // The list reloads after the dialog is closed, so the item then leaves it.
                loadApproveList();
            }
        });
        popUp.show();
    }
}
