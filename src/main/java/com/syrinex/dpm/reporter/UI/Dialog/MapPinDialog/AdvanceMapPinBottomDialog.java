/*
 * Shows a bottom sheet for one pin from the advance map result: its type icon and name, a
 * will-occur line with its time, and its location. The constructor sets up the window and content,
 * stores the pin and listener, then fills the views from the pin and wires the clicks, so the pin
 * has to be set before initView reads it. Tapping the item row dismisses the sheet and notifies
 * the listener with no arguments; the close icon only dismisses.
 */
package com.syrinex.dpm.reporter.UI.Dialog.MapPinDialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syrinex.dpm.reporter.NewsMap.Model.ResultAdvanceMap;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.Utils.DisasterUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class AdvanceMapPinBottomDialog extends BottomSheetDialog {
    private Context mContext;

    private OnItemClickListener onItemClickListener;

    private ImageView imvClose;
    private RecyclerView rcvPinList;
    public LinearLayout llyNewsItem;
    public TextView tvlocation;
    public TextView tvType;
    public ImageView imvType;
    public ImageView imvArrow;
    public TextView tvDay;


    private ResultAdvanceMap.Result.MapList pin;


    public AdvanceMapPinBottomDialog(@NonNull Context context,
                                     ResultAdvanceMap.Result.MapList pin,
                                     OnItemClickListener onItemClickListener) {
        super(context);
        // The no-title request has to come before setContentView, or Android throws.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_map_pin);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The back key cancels the sheet but a tap outside it does not.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);

        this.mContext = context;

        this.pin = pin;
        this.onItemClickListener = onItemClickListener;

        initView();
        onClickListener();
    }


    public interface OnItemClickListener {
        /**
         * Called with no arguments once a tap on the item row has dismissed the sheet, so the
         * caller has to know which pin it showed.
         */
        void onItemSelectedListener();
    }


    private void initView() {
        imvClose = findViewById(R.id.imvClose_dialogMapPin);
        tvlocation = findViewById(R.id.tvlocation_dialogMapPin);
        tvDay = findViewById(R.id.tvDay_dialogMapPin);
        tvType = findViewById(R.id.tvType_dialogMapPin);
        imvType = findViewById(R.id.imvDisasterType_dialogMapPin);
        imvArrow = findViewById(R.id.imvNextArrow_dialogMapPin);
        llyNewsItem = findViewById(R.id.llyNewsItem_dialogMapPin);

        String type = pin.getStayalert_type_name();
        // The type id is stored as a string; Integer.parseInt throws NumberFormatException if it
        // is not a decimal integer, and the sheet then fails to build.
        int typeId = Integer.parseInt(pin.getStayalert_type_id());

        // The big colour icon for the type goes beside the type name.
        imvType.setImageResource(DisasterUtils.getColorDisasterBigIcon(typeId));
        tvType.setText(type);

        // The day row is made visible and shows the text_will_occur label, a space and then the
        // pin's time string.
        tvDay.setVisibility(View.VISIBLE);
        tvDay.setText(mContext.getResources().getString(R.string.text_will_occur) + " " + pin.getStayalert_time());

        tvlocation.setText(pin.getStayalert_localtion());
    }

    private void onClickListener() {
        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        llyNewsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet is dismissed before the listener runs; a null listener would throw
                // NullPointerException here.
                dismiss();
                getOnItemClickListener().onItemSelectedListener();
            }
        });
    }

    private void setPinListAdapter() {}

    private OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }
}
