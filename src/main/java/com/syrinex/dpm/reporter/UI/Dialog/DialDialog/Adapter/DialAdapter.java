/*
 * Lists phone numbers as tappable rows that place a call directly with ACTION_CALL. If CALL_PHONE
 * is not yet granted, a tap only requests it with request code 100, so the user must tap again
 * after granting. The click listener is told just before the call starts. The context must be an
 * Activity, because the permission request casts it.
 */
package com.syrinex.dpm.reporter.UI.Dialog.DialDialog.Adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syrinex.dpm.reporter.R;

public class DialAdapter extends RecyclerView.Adapter<DialAdapter.MyViewHolder> {
    private String[] telNum;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener{
        void onCallItemClick();
    }

    public DialAdapter(Context mContext, String[] telNum, OnItemClickListener onItemClickListener) {
        this.mContext = mContext;
        this.telNum = telNum;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return telNum.length;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        // Only the last row hides its divider; the else branch matters because a recycled holder
        // may have been the last row before.
        if (i == getItemCount() - 1) {
            myViewHolder.divider.setVisibility(View.GONE);
        } else {
            myViewHolder.divider.setVisibility(View.VISIBLE);
        }

        myViewHolder.tvTelNum.setText(telNum[i]);
        myViewHolder.llyTelNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // The cast throws ClassCastException for a non-Activity context; the grant
                    // result goes to that activity's onRequestPermissionsResult with code 100.
                    ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CALL_PHONE}, 100);
                } else {

                    // Notified before the call intent is started, only on the granted path.
                    onItemClickListener.onCallItemClick();
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    // Uses the bind-time position i captured by the listener, with the number
                    // placed unencoded after "tel:".
                    intent.setData(Uri.parse("tel:" + telNum[i]));
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_dial_list, viewGroup, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTelNum;
        public View divider;
        public LinearLayout llyTelNum;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tvTelNum = itemView.findViewById(R.id.tvTelNum_dialListItem);
            divider = itemView.findViewById(R.id.divider_dialListItem);
            llyTelNum = itemView.findViewById(R.id.llyTelNum_dialListItem);
        }
    }
}
