/*
 * Shows the contact list as soon as the screen opens. onCreate finds the views, wires both back
 * controls and asks the presenter for the list while a progress dialog is showing. The presenter
 * answers through exactly one of its two callbacks. On success, a non-empty list gets an adapter
 * whose row taps open a DialDialog with that contact's numbers. On error, the dialog is dismissed
 * and a one-button dialog shows the message.
 */
package com.syrinex.dpm.reporter.ContactUs;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrinex.dpm.reporter.ContactUs.Adapter.ContactListAdapter;
import com.syrinex.dpm.reporter.ContactUs.Model.ResultContactList;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.Dialog.DialDialog.DialDialog;
import com.syrinex.dpm.reporter.UI.Dialog.OneButtonDialog;
import com.syrinex.dpm.reporter.UI.Dialog.ProgressDialog;
import com.syrinex.dpm.reporter.Utils.UtilSharedPreference;

/**
 * Lists the contacts from GET contact; tapping one offers its numbers in a DialDialog.
 */
public class ContactUsActivity extends AppCompatActivity implements ContactUsInterface.ViewModel {

    private ImageView imvBack;
    private TextView tvBack;
    private RecyclerView rcvContact;
    private ProgressDialog mProgressDialog;
    /**
     * Built with this activity as both its Context and its ViewModel, so the presenter's answers
     * come back to the callbacks below.
     */
    private ContactUsPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        initView();
        onClickListener();
        // The order matters: initView must run first, because the listeners and the request use
        // the fields it sets, and those would still be null otherwise.
        getContactList();
    }

    private void initView() {
        imvBack = findViewById(R.id.imvBack_contactUsAct);
        tvBack = findViewById(R.id.txvTitleActionBar_contactUsAct);
        rcvContact = findViewById(R.id.rcvContact_contactUsAct);

        mProgressDialog = new ProgressDialog(this);
        mPresenter = new ContactUsPresenter(this, this);
    }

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

    /**
     * The stored USER_ID goes as the id header; a guest sends it empty.
     */
    private void getContactList() {
        // Shown before the request goes out; both onLoadContactListSuccess and onError dismiss it,
        // so every outcome closes it.
        mProgressDialog.show();
        mPresenter.getContactList(UtilSharedPreference.getStringSharedPreference(this, "USER_ID"));
    }

    @Override
    public void onLoadContactListSuccess(ResultContactList.Result.ContactList[] contactList) {
        mProgressDialog.dismiss();
        // A null or empty array sets no adapter, so the list stays blank and no error is shown.
        if (contactList != null && contactList.length > 0) {
            rcvContact.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            rcvContact.setAdapter(new ContactListAdapter(this, contactList, new ContactListAdapter.OnItemClickListener() {
                @Override
                public void onContactItemClick(String[] telNum) {
                    new DialDialog(ContactUsActivity.this, telNum).show();
                }
            }));
        }
    }

    @Override
    public void onError(String message) {
        mProgressDialog.dismiss();
        // final so that the button's listener can dismiss this same dialog.
        final OneButtonDialog dialog = new OneButtonDialog(this);
        dialog.setTitle(R.string.text_sorry_err_msg);
        // The presenter's onFailure passes null, so a network failure shows the default error
        // text.
        dialog.setMessage(message == null ? getResources().getString(R.string.text_default_err_msg) : message);
        dialog.btnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
