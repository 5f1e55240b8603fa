/*
 * Search screen: the user types a keyword and submits it with the keyboard's search action, and
 * the results come back from SearchPresenter into a vertical RecyclerView. onCreate must run
 * initView before onClickListener, because the listeners use the views and the presenter that
 * initView sets up. A progress dialog is shown when a request starts and is dismissed by both the
 * success and the error callbacks. Tapping an item in the list opens an image viewer, a news
 * detail screen or a PDF viewer, each passed its own intent extra key.
 */
package com.syrinex.dpm.reporter.Search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrinex.dpm.reporter.Alert.AlertList.ImageViewer.ImageViewerActivity;
import com.syrinex.dpm.reporter.Information.FullContentInformation.PDFViewer.PDFViewerActivity;
import com.syrinex.dpm.reporter.News.NewsDetail.NewsDetailActivity;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.Search.Adapter.SearchListAdapter;
import com.syrinex.dpm.reporter.Search.Model.ResultSearch;
import com.syrinex.dpm.reporter.UI.Dialog.OneButtonDialog;
import com.syrinex.dpm.reporter.UI.Dialog.ProgressDialog;

import java.util.ArrayList;

public class SearchActivity extends AppCompatActivity implements SearchInterface.ViewModel {

    /**
     * Built in initView with this activity as both its context and its view model, so results come
     * back through onError and onGetSearchResultSuccess.
     */
    private SearchPresenter mPresenter;
    private EditText edtSearch;
    private ImageView imvClear;
    private TextView tvCancel;
    private RecyclerView rcvSearchList;
    private TextView tvSearchResult;
    private TextView tvSearchCount;
    private LinearLayout llySearch;
    private ProgressDialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        // Must follow initView; the listeners dereference the fields it assigns.
        onClickListener();
    }

    private void initView() {

        rcvSearchList = findViewById(R.id.rcvSearchResult_searchAct);
        edtSearch = findViewById(R.id.edtSearch_searchAct);
        imvClear = findViewById(R.id.imvClear_searchAct);
        tvCancel = findViewById(R.id.tvCancel_searchAct);
        tvSearchResult = findViewById(R.id.tvSearchResult_searchAct);
        tvSearchCount = findViewById(R.id.tvSearchCount_searchAct);
        llySearch = findViewById(R.id.llySearchResult_searchAct);
        mProgressDialog = new ProgressDialog(this);

        mPresenter = new SearchPresenter(this, this);
    }

    private void onClickListener() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is tied to the search field's window token, so it is hidden before
                // the normal back handling closes the screen.
                hideKeyboard();
                onBackPressed();
            }
        });

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled and consumed with true; other actions return
                // false so the system processes them.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Whitespace counts as empty: "  " trims to "", so it only hides the keyboard
                    // and sends no request.
                    if (!TextUtils.equals(edtSearch.getText().toString().trim(), "")) {
                        performSearch();
                    } else {
                        hideKeyboard();
                    }
                    return true;
                }
                return false;
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.equals(edtSearch.getText().toString().trim(), "")) {

                    // Once the clear icon is visible, later keystrokes return early instead of
                    // setting its visibility again.
                    if (imvClear.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    imvClear.setVisibility(View.VISIBLE);

                } else {
                    imvClear.setVisibility(View.GONE);
                }
            }
        });

        imvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires afterTextChanged, which hides the clear icon.
                edtSearch.setText("");
                edtSearch.clearFocus();
            }
        });
    }

    private void performSearch() {
        edtSearch.clearFocus();
        hideKeyboard();
        // This dialog stays up until onError or onGetSearchResultSuccess dismisses it.
        mProgressDialog.show();
        // The untrimmed text is sent; trimming is used only for the emptiness checks.
        mPresenter.getSearchResult(edtSearch.getText().toString());
    }

    @Override
    public void onError(String err_msg) {
        mProgressDialog.dismiss();
        final OneButtonDialog dialog = new OneButtonDialog(this);
        dialog.setTitle(R.string.text_sorry_err_msg);
        // A null message, which the presenter sends on a network failure, is replaced with the
        // default error string.
        dialog.setMessage(err_msg == null ? getResources().getString(R.string.text_default_err_msg) : err_msg);
        dialog.btnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onGetSearchResultSuccess(ResultSearch.Result result) {
        mProgressDialog.dismiss();
        llySearch.setVisibility(View.VISIBLE);
        tvSearchResult.setText(result.getSearch_text());
        // The count is followed by a fixed label.
        tvSearchCount.setText(result.getCount() + " รายการ");

        // Each successful search installs a new layout manager and adapter, replacing the previous
        // results.
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rcvSearchList.setLayoutManager(manager);
        rcvSearchList.setAdapter(new SearchListAdapter(this, result.getData(), new SearchListAdapter.OnItemClickListener() {
            @Override
            public void onSearchImgItemClick(ArrayList<ResultSearch.Result.SearchData.ImageFile> imgUrlList) {
                final ArrayList<String> arrayList = new ArrayList<>();
                // Only the file links are collected, in list order, and passed under "IMAGE_LIST".
                for (int i = 0; i < imgUrlList.size(); i++) {
                    arrayList.add(imgUrlList.get(i).getFile_link());
                }
                Intent intent = new Intent(SearchActivity.this, ImageViewerActivity.class);
                intent.putExtra("IMAGE_LIST", arrayList);
                startActivity(intent);
            }

            @Override
            public void onSearchNewsItemClick(String newsId) {
                Intent intent = new Intent(SearchActivity.this, NewsDetailActivity.class);
                // The detail screen receives the id under "news_id".
                intent.putExtra("news_id", newsId);
                startActivity(intent);
            }

            @Override
            public void onSearchPDFItemClick(String pdfLink) {
                Intent intent = new Intent(SearchActivity.this, PDFViewerActivity.class);
                // The PDF link is passed under "PATH".
                intent.putExtra("PATH", pdfLink);
                startActivity(intent);
            }
        }));
    }

    private void hideKeyboard() {
        // Uses the search field's window token, so this works whether or not the field still has
        // focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
    }
}
