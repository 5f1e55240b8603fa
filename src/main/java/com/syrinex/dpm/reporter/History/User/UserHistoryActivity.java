/*
 * Shows the news history for the user id stored under "USER_ID" and lets that user edit or delete
 * entries. onCreate finds the views, wires the back controls and starts a load. The presenter
 * answers asynchronously through the ViewModel callbacks, and each callback dismisses the shared
 * progress dialog shown before every request. A delete reply shows a dialog whose OK button
 * reloads the list, so the screen is refreshed from the server after each change.
 */
package com.syrinex.dpm.reporter.History.User;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrinex.dpm.reporter.History.Model.ResultHistoryList;
import com.syrinex.dpm.reporter.History.User.Adapter.HistoryListAdapter;
import com.syrinex.dpm.reporter.NewsEdit.NewsEditActivity;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.Dialog.OneButtonDialog;
import com.syrinex.dpm.reporter.UI.Dialog.ProgressDialog;
import com.syrinex.dpm.reporter.UI.Dialog.TwoButtonDialog;
import com.syrinex.dpm.reporter.Utils.UtilSharedPreference;

import java.util.ArrayList;

public class UserHistoryActivity extends AppCompatActivity implements UserHistoryInterface.ViewModel {

    private UserHistoryInterface.Presenter mPresenter;

    /**
     * One dialog is shared by both requests; it is shown before each presenter call and dismissed
     * in every callback, success or error.
     */
    private ProgressDialog mProgressDialog;

    private RecyclerView rcvHistoryList;

    private ImageView imvBack;

    private TextView tvBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_history);

        // Order matters: initView sets the views, dialog and presenter that onClickListener and
        // loadHistoryList use, so calling either first would throw NullPointerException.
        initView();
        onClickListener();
        loadHistoryList();

    }

    private void initView() {
        imvBack = findViewById(R.id.imvMenu_historyAct);
        tvBack = findViewById(R.id.txvTitleActionBar_historyAct);
        rcvHistoryList = findViewById(R.id.rcvHistoryList_historyAct);
        mProgressDialog = new ProgressDialog(this);

        // The activity is passed both as the Context and as the ViewModel that receives results.
        mPresenter = new UserHistoryPresenter(this, this);
    }

    /**
     * Also runs after a delete reply is acknowledged, and reads USER_ID fresh each time.
     */
    private void loadHistoryList() {
        mProgressDialog.show();
        String userId = UtilSharedPreference.getStringSharedPreference(this, "USER_ID");
        mPresenter.callHistoryList(userId);
    }

    /**
     * Both the back icon and the title text act as back.
     */
    private void onClickListener() {
        imvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onLoadHistoryListSuccess(ResultHistoryList.Result response) {
        mProgressDialog.dismiss();

        // Builds a fresh adapter on each load, replacing any earlier one, so a reload after a
        // delete swaps in the new list.
        setHistoryListAdapter(response.getNews_list());
    }

    private void setHistoryListAdapter(ArrayList<ResultHistoryList.NewsList> newsArr) {
        // A new vertical layout manager is set each time the adapter is rebuilt.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        rcvHistoryList.setLayoutManager(mLayoutManager);

        HistoryListAdapter adapter = new HistoryListAdapter(getBaseContext(), newsArr, new HistoryListAdapter.OnItemClickListener() {
            @Override
            public void onEditBtnClick(String news_id) {
                // Opens NewsEditActivity for the chosen id, with is_show_profile set to false.
                Intent editNewsIntent = new Intent(UserHistoryActivity.this, NewsEditActivity.class);
                editNewsIntent.putExtra("news_id", news_id);
                editNewsIntent.putExtra("is_show_profile", false);
                startActivity(editNewsIntent);
            }

            @Override
            public void onDelBtnClick(String news_id) {
                // Deletion always goes through a confirmation dialog first.
                showDelPopUp(news_id);
            }

            @Override
            public void onCantEditOrDelClick() {
                final OneButtonDialog dialog = new OneButtonDialog(UserHistoryActivity.this);
                dialog.setTitle(R.string.text_sorry_err_msg);
                dialog.setMessage(R.string.text_cant_del_edit_msg);
                dialog.btnOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        rcvHistoryList.setAdapter(adapter);

    }

    /**
     * Only OK leads to the request; both buttons dismiss the dialog before anything else.
     */
    private void showDelPopUp(final String news_id) {
        final TwoButtonDialog dialog = new TwoButtonDialog(UserHistoryActivity.this);
        dialog.setTitle(R.string.text_confirm_msg);
        dialog.setMessage(R.string.text_del_news);
        dialog.btnOkOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callDelNewsService(news_id);
            }
        });
        dialog.btnCancelOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void callDelNewsService(String newsId) {
        mProgressDialog.show();

        // The stored token is sent with a "Bearer " prefix, and the same USER_ID used to load the
        // list is sent as the updater.
        final String token = "Bearer " + UtilSharedPreference
                .getStringSharedPreference(UserHistoryActivity.this, "TOKEN");

        String updateBy = UtilSharedPreference.getStringSharedPreference(UserHistoryActivity.this, "USER_ID");
        mPresenter.callDeleteNews(token, updateBy, newsId);
    }

    @Override
    public void onDeleteNewsSuccess(String message) {
        mProgressDialog.dismiss();
        final OneButtonDialog dialog = new OneButtonDialog(this);

        // A null message means the reply had no client text: the default error text is shown with
        // no title. Otherwise the server's text is shown under the success title. In both cases OK
        // reloads the list.
        if (message == null)
            message = getResources().getString(R.string.text_default_err_msg);
        else
            dialog.setTitle(R.string.text_default_success_msg);

        dialog.setMessage(message);
        dialog.btnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                loadHistoryList();
            }
        });
        dialog.show();
    }

    @Override
    public void onLoadError(String message) {
        mProgressDialog.dismiss();
        final OneButtonDialog dialog = new OneButtonDialog(this);

        // Null, which the presenter sends for network failures and failed deletes, falls back to
        // the default error text; this dialog has no title and does not reload.
        if (message == null)
            message = getResources().getString(R.string.text_default_err_msg);

        dialog.setMessage(message);
        dialog.btnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
