/*
 * Bottom sheet with hour and minute pickers that caps the chosen time at maxHour:maxMin and
 * returns it on OK in three forms: the raw hour and minute, a display string ending in a fixed
 * suffix, and an HH:mm:00 string for the server. The constructor stores the initial and maximum
 * values before initView, so the pickers can be seeded from them. The two value-change listeners
 * work together to keep the time at or below the limit. The close icon and back press both dismiss
 * without a callback.
 */
package com.syrinex.dpm.reporter.UI.Dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syrinex.dpm.reporter.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class TimePickerDialog extends BottomSheetDialog {

    private NumberPicker npkHour;
    private NumberPicker npkMin;

    private ImageView imvClose;
    private TextView btnOk;

    private int mSelectedHour;
    private int mSeletedMin;
    private int maxHour;
    private int maxMin;

    private Context mContext;
    private OnItemClickListener onItemClickListener;

    /**
     * Pads every shown value to two digits, so 7 is shown as "07".
     */
    private NumberPicker.Formatter format = new NumberPicker.Formatter() {
        @Override
        public String format(int value) {
            return String.format("%02d", value);
        }
    };

    public interface OnItemClickListener {
        /**
         * time is the display form and serverTime the HH:mm:ss form, both built in the OK handler.
         */
        void onOkButtonClick(int hour, int minute, String time, String serverTime);
    }

    public TimePickerDialog(@NonNull Context context, int selectedHour, int selectedMin, int maxHour, int maxMin, OnItemClickListener onItemClickListener) {
        super(context);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_timepicker);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        mContext = context;
        mSelectedHour = selectedHour;
        mSeletedMin = selectedMin;
        this.maxHour = maxHour;
        this.maxMin = maxMin;
        this.onItemClickListener = onItemClickListener;

        initView();
        onClickListener();
    }

    private void initView() {
        npkHour = findViewById(R.id.npkHour_timepickerDialog);
        npkMin = findViewById(R.id.npkMin_timepickerDialog);
        imvClose = findViewById(R.id.imvCloseBtn_timepickerDialog);
        btnOk = findViewById(R.id.btnOk_timepickerDialog);

        // The pickers span a full day. The initial values are not checked against the maximum, so
        // a preselected time past the limit stays until a picker is moved.
        npkHour.setMaxValue(23);
        npkHour.setMinValue(0);
        npkHour.setValue(mSelectedHour);
        npkHour.setFormatter(format);

        npkMin.setMaxValue(59);
        npkMin.setMinValue(0);
        npkMin.setValue(mSeletedMin);
        npkMin.setFormatter(format);
    }

    private void onClickListener() {
        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first is harmless, because the picker values stay readable afterward.
                dismiss();
                // Example: hour 9 and minute 5 give h "09" and m "05", so text is "09.05" plus a
                // space and the suffix, and serverTime is "09:05:00".
                String h = String.format("%02d", npkHour.getValue());
                String m = String.format("%02d", npkMin.getValue());
                String text = String.format("%s.%s %s", h, m, "\u0e19.");
                String serverTime = String.format("%s:%s:%s", h, m, "00");
                onItemClickListener.onOkButtonClick(npkHour.getValue(), npkMin.getValue(), text, serverTime);
            }
        });

        npkHour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Scrolling past maxHour snaps to the latest allowed time. With a limit of 17:30,
                // picking 18 resets to 17:30, and picking 17 with minute 45 resets the minute to 30.
                if(newVal > maxHour) {
                    npkHour.setValue(maxHour);
                    npkMin.setValue(maxMin);
                } else if(newVal == maxHour && npkMin.getValue() > maxMin) {
                    npkMin.setValue(maxMin);
                }
            }
        });

        // Minutes are limited only while the hour equals maxHour. With a limit of 17:30, minute 31
        // at hour 17 snaps back to 30, while any minute is allowed at hour 16.
        npkMin.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if(npkHour.getValue() == maxHour && newVal > maxMin) {
                    npkMin.setValue(maxMin);
                }
            }
        });
    }
}
