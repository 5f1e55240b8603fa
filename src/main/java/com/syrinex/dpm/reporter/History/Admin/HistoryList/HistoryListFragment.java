/*
 * Shows the user's news history in a RecyclerView and lets each row be edited in NewsEditActivity
 * or deleted after a confirm dialog. Network work goes through HistoryPresenter, which answers
 * through the ViewModel callbacks in this class. onCreateView creates the views and presenter,
 * then loads the list. setUserVisibleHint reloads the list each time the page is shown again.
 * isFirstTime is the shared flag that marks whether initView has run, and so whether the list view
 * and progress dialog exist. User id and token are read from shared preferences at each call.
 */
package com.syrinex.dpm.reporter.History.Admin.HistoryList;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrinex.dpm.reporter.History.Admin.HistoryList.Adapter.AdminHistoryListAdapter;
import com.syrinex.dpm.reporter.History.Model.ResultHistoryList;
import com.syrinex.dpm.reporter.NewsEdit.NewsEditActivity;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.BaseFragment.BaseFragment;
import com.syrinex.dpm.reporter.UI.Dialog.OneButtonDialog;
import com.syrinex.dpm.reporter.UI.Dialog.ProgressDialog;
import com.syrinex.dpm.reporter.UI.Dialog.TwoButtonDialog;
import com.syrinex.dpm.reporter.Utils.UtilSharedPreference;

import java.util.ArrayList;

public class HistoryListFragment extends BaseFragment implements HistoryInterface.ViewModel {
    private View mView;
    private RecyclerView rcvHistoryList;
    /**
     * Starts true and is cleared in initView. setUserVisibleHint, loadHistoryList and onLoadError
     * test it before they touch views or dialogs.
     */
    private boolean isFirstTime = true;

    private ProgressDialog mProgressDialog;
    private HistoryInterface.Presenter mPresenter;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before loadHistoryList, because the load uses mPresenter and
        // mProgressDialog, which initView creates.
        mView = inflater.inflate(R.layout.fragment_admin_history, container, false);

        initView();
        loadHistoryList();

        return mView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before onCreateView, and the isFirstTime check keeps it
        // from using rcvHistoryList before it exists. The list stays hidden until
        // onLoadHistoryListSuccess shows the reloaded rows, or onLoadError the earlier ones.
        if(isVisibleToUser && !isFirstTime) {
            rcvHistoryList.setVisibility(View.GONE);
            loadHistoryList();
        }
    }

    /******************************************************************************************/
    /**  View-Manipulation Functions  *********************************************************/
    /******************************************************************************************/

    private void callDelNewsService(String newsId) {
        // This dialog is closed by onDeleteNewsSuccess or onLoadError, whichever answer the
        // presenter sends for the delete.
        mProgressDialog.show();

        // The stored token gets the "Bearer " prefix before it goes to the presenter.
        String token = "Bearer " + UtilSharedPreference.getStringSharedPreference(getContext(), "TOKEN");
        String userId = UtilSharedPreference.getStringSharedPreference(getContext(), "USER_ID");
        mPresenter.callDeleteNews(token, userId, newsId);
    }

    private void initView() {
        // Cleared first, so the loadHistoryList call that follows in onCreateView already shows
        // the progress dialog.
        isFirstTime = false;

        rcvHistoryList = mView.findViewById(R.id.rcvList_adminHistoryFrg);

        mProgressDialog = new ProgressDialog(getContext());
        // The presenter gets this fragment as its view model, so all its results come back to the
        // callbacks below.
        mPresenter = new HistoryPresenter(getContext(), this);
    }

    private void loadHistoryList() {
        // The dialog exists only after initView. This check keeps a call made before that from
        // touching it.
        if(!isFirstTime)
            mProgressDialog.show();

        // The history is fetched for the user id saved in shared preferences.
        String userId = UtilSharedPreference.getStringSharedPreference(getContext(), "USER_ID");
        mPresenter.callHistoryList(userId);
    }

    private void setHistoryListAdapter(ArrayList<ResultHistoryList.NewsList> arrList) {
        // Each successful load builds a new layout manager and adapter, so the rows shown always
        // match the latest server list.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rcvHistoryList.setLayoutManager(mLinearLayoutManager);

        // Each row's buttons call back here with the news id, or with no id when the row may not
        // be changed.
        AdminHistoryListAdapter mHistoryListAdapter = new AdminHistoryListAdapter(getContext(), arrList, new AdminHistoryListAdapter.OnItemClickListener() {
            @Override
            public void onDelBtnClick(String newsId) {
                showDelPopUp(newsId);
            }

            @Override
            public void onEditBtnClick(String newsId) {
                // The edit screen gets the news id and is told not to show the profile.
                startActivity(new Intent(getContext(), NewsEditActivity.class)
                        .putExtra("news_id", newsId)
                        .putExtra("is_show_profile", false));
            }

            @Override
            public void onCantEditOrDelClick() {
                // A one-button notice tells the user that this row cannot be edited or deleted.
                final OneButtonDialog popUp = new OneButtonDialog(getContext());
                popUp.setTitle(R.string.text_sorry_err_msg);
                popUp.setMessage(R.string.text_cant_del_edit_msg);
                popUp.btnOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popUp.dismiss();
                    }
                });
                popUp.show();
            }
        });

        rcvHistoryList.setAdapter(mHistoryListAdapter);
    }

    private void showDelPopUp(String newsId) {
        final TwoButtonDialog mTwoButtonDialog = new TwoButtonDialog(getContext());
        mTwoButtonDialog.setTitle(R.string.text_confirm_msg);
        mTwoButtonDialog.setMessage(R.string.text_del_news);
        mTwoButtonDialog.btnOkOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog closes before the delete starts, and callDelNewsService then
                // opens the progress dialog.
                mTwoButtonDialog.dismiss();
                callDelNewsService(newsId);
            }
        });
        mTwoButtonDialog.btnCancelOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTwoButtonDialog.dismiss();
            }
        });
        mTwoButtonDialog.show();
    }


    /******************************************************************************************/
    /**  View-Model Callback Functions  *******************************************************/
    /******************************************************************************************/

    @Override
    public void onDeleteNewsSuccess(String msg) {
        // The progress dialog is closed before the context check, so it never stays open even when
        // no popup follows.
        mProgressDialog.dismiss();
        // Null once the user has left the screen: the answer then shows nothing.
        if (getContext() == null) {
            return;
        }

        final OneButtonDialog popUp = new OneButtonDialog(getContext());
        String text;
        // msg is the server's client message. When it is null, the sorry title and default error
        // text are shown; otherwise the success title is shown with that message.
        if(msg == null) {
            popUp.setTitle(R.string.text_sorry_err_msg);
            text = getResources().getString(R.string.text_default_err_msg);
        }
        else {
            popUp.setTitle(R.string.text_default_success_msg);
            text = msg;
        }
        popUp.setMessage(text);
        popUp.btnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUp.dismiss();
                // Closing the popup reloads the list, so a deleted row disappears from view.
                loadHistoryList();
            }
        });
        popUp.show();
    }

    @Override
    public void onLoadError(String msg) {
        // Also reached when a delete fails, so it must close the progress dialog opened by
        // callDelNewsService. A failed reload shows the rows hidden by setUserVisibleHint again.
        mProgressDialog.dismiss();
        rcvHistoryList.setVisibility(View.VISIBLE);

        // Null once the user has left the screen: the answer then shows nothing.
        if(!isFirstTime && getContext() != null) {
            String text;
            final OneButtonDialog popUp = new OneButtonDialog(getContext());
            popUp.setTitle(R.string.text_sorry_err_msg);
            // A failed delete always arrives with null, so it shows the default error text. A
            // failed history load may carry the server's message.
            text = msg == null ? getResources().getString(R.string.text_default_err_msg) : msg;
            popUp.setMessage(text);
            popUp.btnOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popUp.dismiss();
                }
            });
            popUp.show();
        }
    }

    @Override
    public void onLoadHistoryListSuccess(ResultHistoryList.Result ret) {
        // Closes the dialog opened by loadHistoryList. The list was hidden by setUserVisibleHint,
        // and this shows it again.
        mProgressDialog.dismiss();
        isFirstTime =false;
        rcvHistoryList.setVisibility(View.VISIBLE);

        // The adapter is rebuilt from the result's news list.
        setHistoryListAdapter(ret.getNews_list());
    }
}
