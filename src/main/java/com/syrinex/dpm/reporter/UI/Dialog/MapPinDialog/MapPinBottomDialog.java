/*
 * Shows a bottom sheet for one news map pin with its type icon, type name and location. The
 * constructor sets up the window, stores the pin and listener, then fills the views from the pin
 * and wires the item row before wiring the close icon. Tapping the item row starts
 * NewsDetailActivity from the constructor's context with the pin's disaster_news_id under the
 * "news_id" extra.
 */
package com.syrinex.dpm.reporter.UI.Dialog.MapPinDialog;

import android.content.Context;
import android.content.Intent;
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

import com.syrinex.dpm.reporter.News.NewsDetail.NewsDetailActivity;
import com.syrinex.dpm.reporter.NewsMap.Model.ResultNewsMap;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.Utils.DisasterUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class MapPinBottomDialog extends BottomSheetDialog {
    private Context mContext;

    private OnItemClickListener onItemClickListener;

    private ImageView imvClose;
    private RecyclerView rcvPinList;
    public LinearLayout llyNewsItem;
    public TextView tvlocation;
    public TextView tvType;
    public ImageView imvType;

    private ResultNewsMap.Result.MapList pin;


    public MapPinBottomDialog(@NonNull Context context,
                              ResultNewsMap.Result.MapList pin,
                              OnItemClickListener onItemClickListener) {
        super(context);
        // The feature request has to come before setContentView, because Android rejects
        // requestFeature once content exists.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_map_pin);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The back key cancels the sheet but taps outside it are ignored.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);

        this.mContext = context;

        this.pin = pin;
        this.onItemClickListener = onItemClickListener;

        initView();
        onClickListener();
    }


    public interface OnItemClickListener {
        void onItemSelectedListener();
    }


    private void initView() {
        imvClose = findViewById(R.id.imvClose_dialogMapPin);
        tvlocation = findViewById(R.id.tvlocation_dialogMapPin);
        tvType = findViewById(R.id.tvType_dialogMapPin);
        imvType = findViewById(R.id.imvDisasterType_dialogMapPin);
        llyNewsItem = findViewById(R.id.llyNewsItem_dialogMapPin);

        String type = pin.getNews_type_name();
        // The type id arrives as a string; Integer.parseInt throws NumberFormatException if it is
        // not a decimal integer, and initView then stops before the views are filled.
        int typeId = Integer.parseInt(pin.getNews_type_id());

        // The large colour icon for the pin's type, looked up by the parsed id.
        imvType.setImageResource(DisasterUtils.getColorDisasterBigIcon(typeId));
        tvType.setText(type);

        tvlocation.setText(pin.getNews_localtion());
        llyNewsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen receives the pin's disaster_news_id under the key "news_id";
                // the pin is read through getPin when the click happens.
                Intent intent = new Intent(getDialogContext(), NewsDetailActivity.class);
                intent.putExtra("news_id",getPin().getDisaster_news_id());
                getDialogContext().startActivity(intent);
            }
        });

    }

    private void onClickListener() {
        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void setPinListAdapter() {}

    /**
     * Returns the context given to the constructor, which is used to build and start the detail
     * intent.
     */
    private Context getDialogContext() {
        return mContext;
    }

    private ResultNewsMap.Result.MapList getPin() {
        return pin;
    }
}
