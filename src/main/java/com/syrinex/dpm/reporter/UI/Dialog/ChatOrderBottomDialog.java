/*
 * Offers two chat sort orders, latest date and unread, in a bottom sheet and tells its listener
 * which one was picked, through a separate method for each order. initView shows the incoming sort
 * id by checking a button. It runs before setOnClickListener attaches the change handler, so
 * opening the sheet triggers no callback. A real change calls the matching method and then
 * dismisses the sheet.
 */
package com.syrinex.dpm.reporter.UI.Dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import com.syrinex.dpm.reporter.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class ChatOrderBottomDialog extends BottomSheetDialog {

    private Context mContext;
    /**
     * Only 0 means latest date; every other value, including unknown ones, presets the unread
     * button.
     */
    private int selectedSortId = 0;

    private ImageView btnClose;
    private RadioGroup rdgFilter;
    private RadioButton rdbLatestDate, rdbUnread;

    public interface OnRadioButtonClickListener {
        void onLatastDateClickListener();
        void onUnreadSortClickListener();
    }

    private OnRadioButtonClickListener onRadioButtonClickListener;

    public ChatOrderBottomDialog(@NonNull Context context, int selectedSortId, OnRadioButtonClickListener onItemClickListener) {
        super(context);
        // requestFeature has to run before setContentView, or the window rejects it.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_chat_order);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setCancelable(true);
        // Back cancels the sheet; touches outside it are ignored.
        this.setCanceledOnTouchOutside(false);

        mContext = context;
        this.selectedSortId = selectedSortId;
        onRadioButtonClickListener = onItemClickListener;

        initView();
        setOnClickListener();
    }

    private void initView() {
        btnClose = findViewById(R.id.imvCloseBtn_chatOrderDialog);
        rdgFilter = findViewById(R.id.rdgFilter_chatOrderDialog);
        rdbLatestDate = findViewById(R.id.rdbLatest_chatOrderDialog);
        rdbUnread = findViewById(R.id.rdbUnread_chatOrderDialog);

        if (selectedSortId == 0) {
            rdbLatestDate.setChecked(true);
        }
        else {
            rdbUnread.setChecked(true);
        }
    }

    private void setOnClickListener() {
        btnClose.setOnClickListener(new ChatOrderDismissListener(ChatOrderBottomDialog.this));
        // Re-tapping the already checked button does not change the group, so neither method runs
        // and the sheet stays open.
        rdgFilter.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rdbLatest_chatOrderDialog:
                    onRadioButtonClickListener.onLatastDateClickListener();
                    break;
                case R.id.rdbUnread_chatOrderDialog:
                    onRadioButtonClickListener.onUnreadSortClickListener();
                    break;
                // Unknown ids return early, skipping both the callback and the dismiss.
                default:
                    return;
            }
            ChatOrderBottomDialog.this.dismiss();
        });
    }
}
