/*
 * Shows a bottom sheet with one tappable card per disaster statistic from the home result, laid
 * out in a single LinearLayout. The constructor sets up the window, stores the list and listener,
 * then finds the views, wires the close icon and builds the cards, in that order, because the card
 * builder needs the container that initView finds. Tapping a card dismisses the sheet and passes
 * that card's disaster type id string to the caller's listener. The close icon only dismisses.
 */
package com.syrinex.dpm.reporter.UI.Dialog.DisaterCardDialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syrinex.dpm.reporter.Main.Model.ResultHome;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.Utils.DisasterUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

public class DisasterCardFilterBottomDialog extends BottomSheetDialog {
    private Context mContext;

    private OnItemClickListener onItemClickListener;

    private ImageView imvClose;
    private ArrayList<ResultHome.Result.DisasterStat> disasterStats;
    private LinearLayout llyDisasterStat;

    public DisasterCardFilterBottomDialog(@NonNull Context context,
                                          ArrayList<ResultHome.Result.DisasterStat> list,
                                          OnItemClickListener onItemClickListener) {
        super(context);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // requestFeature once content has been added.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_disaster_card_filter);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The back key cancels the sheet but a tap outside it does not, so it closes through back,
        // the close icon or a card tap.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);

        this.mContext = context;
        this.disasterStats = list;
        this.onItemClickListener = onItemClickListener;

        initView();
        onClickListener();
        setDisasterCardAdapter();
    }


    public interface OnItemClickListener {
        /**
         * Receives the statistic's disaster_type_id exactly as the string it holds, not the parsed
         * number.
         */
        void onDisasterCardClicked(String id);
    }


    private void initView() {
        imvClose = findViewById(R.id.imvClose_dialogDisasterCardList);
        llyDisasterStat = findViewById(R.id.llyHardzardStat_dialogDisasterCardList);
    }

    private void onClickListener() {
        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void setDisasterCardAdapter() {
        // Clears earlier cards so a rebuild does not add them twice; an empty list leaves the
        // container empty.
        llyDisasterStat.removeAllViews();

        for (int i = 0; i < disasterStats.size(); i++) {
            ResultHome.Result.DisasterStat disasterStat = disasterStats.get(i);
            addDisasterStatCard(disasterStat, i);
        }
    }

    private void addDisasterStatCard(ResultHome.Result.DisasterStat disasterStat, int position) {
        View rowView = getLayoutInflater().inflate(R.layout.item_disaster_stat_card, null);
        LinearLayout llyCard = rowView.findViewById(R.id.llyStatCard_itemStatCard);
        ImageView imvIcon = rowView.findViewById(R.id.imvIcon_itemStatCard);
        TextView tvType = rowView.findViewById(R.id.tvType_itemStatCard);
        TextView tvPercent = rowView.findViewById(R.id.tvPercent_itemStatCard);

        // getDimension returns a float pixel value, which the cast truncates to a whole number.
        int padding = (int) mContext.getResources().getDimension(R.dimen.padding_10);

        int paddingLeft = padding;
        // Only the first card has no left margin, so gaps appear between cards but not before the
        // first; if padding_10 resolves to 10 px, three cards get margins of 0, 10 and 10.
        if (position == 0) paddingLeft = 0;

        // Every card gets the fixed disastercard_size width and wraps its height.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.disastercard_size), LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.setMargins(paddingLeft, 0, 0, 0);
        llyCard.setLayoutParams(llp);

        // The type id arrives as a string and is parsed for the DisasterUtils lookups; a
        // non-numeric id makes Integer.parseInt throw NumberFormatException while the sheet is
        // being built.
        llyCard.setBackground(mContext.getResources().getDrawable(DisasterUtils.getDisasterCard(Integer.parseInt(disasterStat.getDisaster_type_id()))));
        imvIcon.setImageResource(DisasterUtils.getWhiteDisasterIcon(Integer.parseInt(disasterStat.getDisaster_type_id())));
        tvType.setText(disasterStat.getDisaster_type_name());
        tvPercent.setText(disasterStat.getPercent());

        // getDimensionPixelSize gives whole pixels, which is the unit AbsoluteSizeSpan takes by
        // default.
        int fontsize = mContext.getResources().getDimensionPixelSize(R.dimen.font_22);
        SpannableString str = new SpannableString("%");
        // The span covers the whole one-character string, so if getPercent() returns "45" the text
        // reads "45%" and the digits keep the TextView's own size.
        str.setSpan(new AbsoluteSizeSpan(fontsize), 0, str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvPercent.append(str); // %記号の大きさを変える

        llyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet is dismissed before the listener is told. The listener is read from
                // the constructor's field at click time, so a null listener throws
                // NullPointerException here.
                dismiss();
                getOnItemClickListener().onDisasterCardClicked(disasterStat.getDisaster_type_id());
            }
        });

        // Cards are appended in list order, so list index 0 is the leftmost card.
        llyDisasterStat.addView(llyCard);
    }

    private OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }
}
