/*
 * Shows the full detail of one item, picked by the int ID and TYPE extras of the launching Intent.
 * CODE_TYPE_PUBLIC_RELATIONS loads a detail that has an image list, and CODE_TYPE_ACADEMIC loads
 * one with a cover image and an optional PDF link. onCreate finds the views and creates the
 * presenter, reads the extras, attaches listeners, binds the image adapter to a shared
 * ResultPublicRelationsDetail, and only then starts the request for the type. The presenter
 * answers through receivedResult…, onFailure or onError, and each of these dismisses the progress
 * dialog shown before the request. A TYPE matching neither constant starts no request.
 */
package com.syrinex.dpm.reporter.Information.FullContentInformation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syrinex.dpm.reporter.Information.FullContentInformation.Adapter.ImageAdapter;
import com.syrinex.dpm.reporter.Information.FullContentInformation.Model.ResultInformationDetail;
import com.syrinex.dpm.reporter.Information.FullContentInformation.Model.ResultPublicRelationsDetail;
import com.syrinex.dpm.reporter.Information.FullContentInformation.PDFViewer.PDFViewerActivity;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.Dialog.ProgressDialog;

public class FullContentInformationActivity extends AppCompatActivity implements FullContentInformationInterface.FullContentInformationViewModel {

    /**
     * Created once and never replaced; the ImageAdapter holds this same instance, so responses are
     * copied into it field by field instead of swapping the reference.
     */
    private ResultPublicRelationsDetail mResultPublicRelationsDetail;

    /**
     * Unlike the public-relations detail, this reference is replaced by each response, because no
     * other object holds it.
     */
    private ResultInformationDetail mResultInformationDetail;

    private ProgressDialog mProgressDialog;

    private FullContentInformationPresenter mPresenter;

    private TextView txvContent, txvCopyRight, txvBack, txvDate, txvTitle, txvWrittenBy, txvLinkPDF, txvShare;

    private ImageView imvBack, imvContent;

    private RecyclerView rcvImage;

    /**
     * Both default to -1 when the extra is absent; -1 matches neither type constant, so no request
     * is made.
     */
    private int mID, mType;

    /**
     * A launching Intent must put the ID and TYPE as ints under these exact keys.
     */
    private String CODE_INTENT_ID = "ID";

    private String CODE_INTENT_TYPE = "TYPE";

    private int CODE_TYPE_PUBLIC_RELATIONS = 102;

    private int CODE_TYPE_ACADEMIC = 101;

    private ImageAdapter mAdapter;

    /**
     * Both details exist before onCreate, so listeners and the adapter can hold them at once;
     * their results stay null until a response arrives.
     */
    public FullContentInformationActivity() {

        mResultPublicRelationsDetail = new ResultPublicRelationsDetail();

        mResultInformationDetail = new ResultInformationDetail();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_full_content_information);

        // Order matters: setAdapter needs rcvImage found here, and checkTypeForDisplay needs mID
        // and mType from getDataIntent before it starts a request.
        setInitView();

        getDataIntent();

        onClickListener();

        setAdapter();

        checkTypeForDisplay();

    }

    private void setInitView() {

        txvContent = findViewById(R.id.txvContent_FullContentInformationAct);
        rcvImage = findViewById(R.id.rcvImage_FullContentInformationAct);
        txvCopyRight = findViewById(R.id.txvCopyRight_FullContentInformationAct);
        imvBack = findViewById(R.id.imvBack_FullContentInformationAct);
        txvBack = findViewById(R.id.txvBack_FullContentInformationAct);
        imvContent = findViewById(R.id.imvContent_FullContentInformationAct);
        txvLinkPDF = findViewById(R.id.txvLinkPDF_FullContentInformationAct);
        txvWrittenBy = findViewById(R.id.txvWrittenBy_FullContentInformationActivity);
        txvDate = findViewById(R.id.txvDate_FullContentInformationAct);
        txvTitle = findViewById(R.id.txvTitle_FullContentInformationAct);
        txvShare = findViewById(R.id.txvShare_FullContentInformationAct);

        // Turns off the list's own nested scrolling, so the images move with the rest of the page
        // instead of scrolling apart from it.
        rcvImage.setNestedScrollingEnabled(false);

        // The activity acts both as the Context and as the target of result callbacks.
        mPresenter = new FullContentInformationPresenter(this, this);

        mProgressDialog = new ProgressDialog(this);

    }

    private void getDataIntent() {

        mID = getIntent().getIntExtra(CODE_INTENT_ID, -1);

        mType = getIntent().getIntExtra(CODE_INTENT_TYPE, -1);

    }

    private void onClickListener() {

        imvBack.setOnClickListener(new FullContentBackClickListener(this));

        txvBack.setOnClickListener(new FullContentCloseClickListener(this));

        txvLinkPDF.setOnClickListener(v -> {

            Intent i = new Intent(this, PDFViewerActivity.class);

            // The PDF URL is read at tap time under the "PATH" key; setDataInformationDetail hides
            // this link when pdf_link is empty.
            i.putExtra("PATH", mResultInformationDetail.getResult().getPdf_link());

            startActivity(i);

        });

        txvShare.setOnClickListener(v -> {

            Intent sendIntent = new Intent(Intent.ACTION_SEND);

            sendIntent.setType("text/plain");

            // Subject and text come from whichever detail matches mType. For any other type, or
            // while the detail has not arrived, the chooser opens with no extras.
            if (mType == CODE_TYPE_ACADEMIC && mResultInformationDetail.getResult() != null) {

                sendIntent.putExtra(Intent.EXTRA_SUBJECT, mResultInformationDetail.getResult().getTitle());

                sendIntent.putExtra(Intent.EXTRA_TEXT, mResultInformationDetail.getResult().getShare_url());

            } else if (mType == CODE_TYPE_PUBLIC_RELATIONS && mResultPublicRelationsDetail.getResult() != null) {

                sendIntent.putExtra(Intent.EXTRA_SUBJECT, mResultPublicRelationsDetail.getResult().getTitle());

                sendIntent.putExtra(Intent.EXTRA_TEXT, mResultPublicRelationsDetail.getResult().getShare_url());

            }

            // The chooser lets the user pick a target app on each share, with "Share Content" as
            // its title.
            startActivity(Intent.createChooser(sendIntent, "Share Content"));

        });

    }

    private void setAdapter() {

        // The adapter gets the shared public-relations detail; for academic content the list is
        // hidden and never filled.
        mAdapter = new ImageAdapter(this, mResultPublicRelationsDetail);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        rcvImage.setLayoutManager(layoutManager);

        rcvImage.setAdapter(mAdapter);

        mAdapter.notifyDataSetChanged();

    }

    private void callServicePublicRelationsDetail() {

        // Shown before the call; every callback path from the presenter dismisses it.
        mProgressDialog.show();

        mPresenter.callServicePublicRelationsDetail(mID);

    }

    private void callServiceInformationDetail() {

        mProgressDialog.show();

        mPresenter.callServiceInformationDetail(mID);

    }

    @Override
    public void receivedResultPublicRelationsDetail(ResultPublicRelationsDetail result) {

        // Copies into the existing object instead of assigning result, so the ImageAdapter, which
        // holds that object, sees the new images when notified on the next line.
        mResultPublicRelationsDetail.setResult(result.getResult());

        mResultPublicRelationsDetail.setResponseStatus(result.getResponseStatus());

        mAdapter.notifyDataSetChanged();

        mProgressDialog.dismiss();

        // Runs after the adapter notify, so the list visibility set there follows the images just
        // copied in.
        setDataPublicRelationsDetail();

    }

    private void downloadImg() {

        if (mResultInformationDetail.getResult().getCover_image() != null && !TextUtils.isEmpty(mResultInformationDetail.getResult().getCover_image().getImage_url()))
            Glide.with(this).load(mResultInformationDetail.getResult().getCover_image().getImage_url()).into(imvContent);

    }

    @Override
    public void receivedResultInformationDetail(ResultInformationDetail result) {

        // Replaces the reference; the shared public-relations object is left untouched on this
        // path.
        mResultInformationDetail = result;

        mProgressDialog.dismiss();

        setDataInformationDetail();

    }

    @Override
    public void onFailure() {

        mProgressDialog.dismiss();

    }

    @Override
    public void onError(String message) {

        mProgressDialog.dismiss();

    }

    /**
     * Each field follows one rule: non-empty text makes its view VISIBLE with that text, and null
     * or empty hides it with GONE. For example, a null ref_name hides txvCopyRight.
     */
    private void setDataPublicRelationsDetail() {

        if (!TextUtils.isEmpty(mResultPublicRelationsDetail.getResult().getTitle())) {

            txvTitle.setVisibility(View.VISIBLE);

            txvTitle.setText(mResultPublicRelationsDetail.getResult().getTitle());

        } else {

            txvTitle.setVisibility(View.GONE);

        }

        if (!TextUtils.isEmpty(mResultPublicRelationsDetail.getResult().getDetail())) {

            txvContent.setVisibility(View.VISIBLE);

            txvContent.setText(mResultPublicRelationsDetail.getResult().getDetail());

        } else {

            txvContent.setVisibility(View.GONE);

        }

        if (!TextUtils.isEmpty(mResultPublicRelationsDetail.getResult().getDatetime_label())) {

            txvDate.setVisibility(View.VISIBLE);

            txvDate.setText(mResultPublicRelationsDetail.getResult().getDatetime_label());

        } else {

            txvDate.setVisibility(View.GONE);

        }

        if (!TextUtils.isEmpty(mResultPublicRelationsDetail.getResult().getCreate_by())) {

            txvWrittenBy.setVisibility(View.VISIBLE);

            txvWrittenBy.setText(mResultPublicRelationsDetail.getResult().getCreate_by());

        } else {

            txvWrittenBy.setVisibility(View.GONE);

        }

        if (!TextUtils.isEmpty(mResultPublicRelationsDetail.getResult().getRef_name())) {

            txvCopyRight.setVisibility(View.VISIBLE);

            txvCopyRight.setText(mResultPublicRelationsDetail.getResult().getRef_name());

        } else {

            txvCopyRight.setVisibility(View.GONE);

        }

        // This overrides the VISIBLE that checkTypeForDisplay set: if images_files is null or
        // empty, the list is hidden.
        if (mResultPublicRelationsDetail.getResult().getImages_files() != null &&

                        mResultPublicRelationsDetail.getResult().getImages_files().size() != 0) {

            rcvImage.setVisibility(View.VISIBLE);

        } else {

            rcvImage.setVisibility(View.GONE);

        }

    }

    /**
     * For academic content, create_by goes into txvCopyRight, because checkTypeForDisplay already
     * hid txvWrittenBy. If the result is null, every view keeps its earlier state.
     */
    private void setDataInformationDetail() {

        if (mResultInformationDetail != null && mResultInformationDetail.getResult() != null) {

            downloadImg();

            if (!TextUtils.isEmpty(mResultInformationDetail.getResult().getCreate_by())) {

                txvCopyRight.setText(mResultInformationDetail.getResult().getCreate_by());

                txvCopyRight.setVisibility(View.VISIBLE);

            } else {

                txvCopyRight.setVisibility(View.GONE);

            }

            if (!TextUtils.isEmpty(mResultInformationDetail.getResult().getDatetime_label())) {

                txvDate.setText(mResultInformationDetail.getResult().getDatetime_label());

                txvDate.setVisibility(View.VISIBLE);

            } else {

                txvDate.setVisibility(View.GONE);

            }

            if (!TextUtils.isEmpty(mResultInformationDetail.getResult().getTitle())) {

                txvTitle.setText(mResultInformationDetail.getResult().getTitle());

                txvTitle.setVisibility(View.VISIBLE);

            } else {

                txvTitle.setVisibility(View.GONE);

            }

            // Only the link's visibility depends on pdf_link; the URL itself is read when the link
            // is tapped.
            if (!TextUtils.isEmpty(mResultInformationDetail.getResult().getPdf_link())) {

                txvLinkPDF.setVisibility(View.VISIBLE);

            } else {

                txvLinkPDF.setVisibility(View.GONE);

            }

        }

    }

    /**
     * The request starts before the visibility defaults below, but enqueue callbacks come later on
     * the main thread, so the setData methods run after these defaults and can override them.
     */
    private void checkTypeForDisplay() {

        if (mType == CODE_TYPE_PUBLIC_RELATIONS) {

            callServicePublicRelationsDetail();

            rcvImage.setVisibility(View.VISIBLE);

            imvContent.setVisibility(View.GONE);

            txvWrittenBy.setVisibility(View.VISIBLE);

            txvContent.setVisibility(View.VISIBLE);

            txvLinkPDF.setVisibility(View.GONE);

        } else if (mType == CODE_TYPE_ACADEMIC) {

            callServiceInformationDetail();

            rcvImage.setVisibility(View.GONE);

            imvContent.setVisibility(View.VISIBLE);

            txvWrittenBy.setVisibility(View.GONE);

            txvContent.setVisibility(View.GONE);

        }

    }
}
