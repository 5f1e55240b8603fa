/*
 * Binds a contact array to rows that show only each contact's name. Tapping a row passes that
 * contact's whole number array to the listener supplied by the screen, so the screen decides how
 * to offer the numbers.
 */
package com.syrinex.dpm.reporter.ContactUs.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syrinex.dpm.reporter.ContactUs.Model.ResultContactList;
import com.syrinex.dpm.reporter.R;

/**
 * One row per contact, showing its name; a tap hands the contact's numbers to the listener.
 */
public class ContactListAdapter extends RecyclerView.Adapter<ContactListAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Kept by reference, not copied, and must not be null because getItemCount reads its length;
     * the activity builds this adapter only for a non-empty array.
     */
    private ResultContactList.Result.ContactList[] contactList;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onContactItemClick(String[] telNum);
    }

    public ContactListAdapter(Context mContext, ResultContactList.Result.ContactList[] contactList, OnItemClickListener onItemClickListener) {
        this.mContext = mContext;
        this.contactList = contactList;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return contactList.length;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final ResultContactList.Result.ContactList contact = contactList[position];

        holder.tvName.setText(contact.getContact_name());
        // The listener is set again on every bind, and it captures the final contact for this
        // position, so a recycled row passes the numbers of the contact it now shows.
        holder.llyContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onContactItemClick(contact.getContact_tel());
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; attaching it here as
        // well would add the view twice.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_contact_list, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llyContact;
        public TextView tvName;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            llyContact = itemView.findViewById(R.id.llyContact_itemContactList);
            tvName = itemView.findViewById(R.id.tvName_itemContactList);
        }
    }
}
