/*
 * Lets the user pick a date and a time in a bottom sheet, each through its own nested picker, and
 * returns both when OK is tapped. The caller's date and time strings are shown as given. Day,
 * month and year stay at -1 until the calendar sheet reports a pick, while hour and minute start
 * from the caller's values. Both OK and the time picker's check for today fill in a missing date
 * by parsing the shown string. When the chosen date is today, the time picker is given the current
 * hour and minute as its upper bound.
 */
package com.syrinex.dpm.reporter.UI.Dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.Dialog.CalendarBottomDialog.CalendarBottomDialog;
import com.syrinex.dpm.reporter.Utils.BuddhistCalendar;
import com.syrinex.dpm.reporter.Utils.CalendarUtils;
import com.syrinex.dpm.reporter.Utils.UtilTime;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Calendar;

public class DateTimeBottomDialog extends BottomSheetDialog {
    private Context mContext;
    private ImageView imvCloseBtn;
    private LinearLayout spnDate, spnTime;
    private TextView tvDate, tvTime, btnOk;
    /**
     * Display strings shown in tvDate and tvTime; the nested pickers replace them with the text
     * they return, and OK passes them back unchanged.
     */
    private String selectedDate, selectedTime;

    public interface OnItemClickListener {
        void onOkButtonListener(int day, int month, int year, int hour, int minute, String selectedDate, String selectedTime);
    }

    private OnItemClickListener onItemClickListener;
    /**
     * -1 marks a field no picker has set yet; only the calendar callback sets the date triple, and
     * it sets all three together.
     */
    private int mSelectedDate = -1, mSelectedMonth = -1, mSelectedYear = -1, mSelectedHour = -1, mSelectedMin = -1;

    /**
     * mSelectedDate must read "day month year", separated by single spaces, with a Buddhist-era
     * year. It is parsed on OK, and when the time picker opens, if the calendar was never used.
     */
    public DateTimeBottomDialog(@NonNull Context context, String mSelectedDate, String mSelectedTime, int mHour, int mMin, OnItemClickListener mItemClickListener) {
        super(context);
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_datetime);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setCancelable(true);
        // Back closes the sheet without calling the listener; outside touches do nothing.
        this.setCanceledOnTouchOutside(false);

        mContext = context;
        selectedDate = mSelectedDate;
        selectedTime = mSelectedTime;
        mSelectedHour = mHour;
        mSelectedMin = mMin;
        onItemClickListener = mItemClickListener;

        mappingView();
        onClickListener();
    }

    private void mappingView() {
        imvCloseBtn = findViewById(R.id.imvCloseBtn_datetimeDialog);
        spnDate = findViewById(R.id.spnDate_datetimeDialog);
        spnTime = findViewById(R.id.spnTime_datetimeDialog);
        tvDate = findViewById(R.id.tvDate_datetimeDialog);
        tvTime = findViewById(R.id.tvTime_datetimeDialog);
        btnOk = findViewById(R.id.btnOk_datetimeDialog);

        tvDate.setText(selectedDate);
        tvTime.setText(selectedTime);
    }

    private void onClickListener() {
        imvCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimeBottomDialog.this.dismiss();
            }
        });

        spnDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCalendar();
            }
        });

        spnTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimeBottomDialog.this.dismiss();
                // The three fields are parsed only when the calendar was never used. For example,
                // a shown date whose parts are "5", a month name and a Buddhist year gives day 5,
                // the getMonthMM value of the name, and that year minus the offset.
                if (mSelectedDate == -1 && mSelectedMonth == -1 && mSelectedYear == -1) {
                    String[] splitDate = selectedDate.split(" ");
                    mSelectedDate = Integer.parseInt(splitDate[0]);
                    mSelectedMonth = CalendarUtils.getMonthMM(splitDate[1]);
                    // Displayed year is in the Buddhist era; convert to Gregorian
                    mSelectedYear = Integer.parseInt(splitDate[2]) - BuddhistCalendar.BUDDHIST_ERA_OFFSET;
                }
                // Hour and minute are still the constructor's values unless the time picker
                // changed them, even if the caller passed -1.
                onItemClickListener.onOkButtonListener(mSelectedDate, mSelectedMonth, mSelectedYear, mSelectedHour, mSelectedMin, selectedDate, selectedTime);
            }
        });
    }

    private void showCalendar() {
        // The current day, month and year go to the calendar sheet and are all -1 before the first
        // pick. Only onSelectOneDate changes this dialog, updating the triple and the shown text
        // together.
        CalendarBottomDialog mCalendarDialog = new CalendarBottomDialog(mContext, false, mSelectedDate, mSelectedMonth, mSelectedYear, new CalendarBottomDialog.OnItemTouchListener() {
            @Override
            public void onSelectOneDate(int day, int month, int year, String fullDate) {
                mSelectedDate = day;
                mSelectedMonth = month;
                mSelectedYear = year;
                selectedDate = fullDate;
                tvDate.setText(selectedDate);
            }

            @Override
            public void onSelectDateRange(int startDate, int startMonth, int startYear, int endDate, int endMonth, int endYear, String startFullDate, String endFullDate) {

            }
        });
        mCalendarDialog.show();
    }

    private void showTimePicker() {
        // Without a cap, the picker allows the whole day, up to 23:59.
        int mMaxHour = 23;
        int mMaxMinute = 59;

        int currentHour = mSelectedHour;
        int currentMin = mSelectedMin;

        // For today the cap becomes the present time; for example, at 14:05 the limits are hour 14
        // and minute 5.
        if (getIsSelectedCurrentDate()) {
            Calendar currentDateTime = Calendar.getInstance();
            mMaxHour = currentDateTime.get(Calendar.HOUR_OF_DAY);
            mMaxMinute = currentDateTime.get(Calendar.MINUTE);
        }

        TimePickerDialog mTimePickerDialog = new TimePickerDialog(mContext, currentHour, currentMin, mMaxHour, mMaxMinute, new TimePickerDialog.OnItemClickListener() {
            @Override
            public void onOkButtonClick(int hour, int min, String time, String serverTime) {
                // The picker's display string replaces the shown time; its serverTime argument is
                // not kept.
                mSelectedHour = hour;
                mSelectedMin = min;
                selectedTime = time;
                tvTime.setText(selectedTime);
            }
        });
        mTimePickerDialog.show();
    }

    private boolean getIsSelectedCurrentDate() {
        // Both sides go through the same getNewsReportDateTime formatter, so the check compares
        // formatted strings, not Calendar objects.
        if (UtilTime.getInstance().getNewsReportDateTime(Calendar.getInstance()).equals(getSelectedDateTime())) {
            return true;
        }
        return false;
    }

    private String getSelectedDateTime() {
        // Starts from now and replaces only year, month and day, so the time-of-day fields come
        // from the present moment.
        Calendar mSelectedCalendar = Calendar.getInstance();
        // Until the calendar sheet sets the fields, the date is read from the shown date string,
        // as OK does.
        if (mSelectedDate != -1 && mSelectedMonth != -1 && mSelectedYear != -1) {
            mSelectedCalendar.set(Calendar.YEAR, mSelectedYear);
            mSelectedCalendar.set(Calendar.MONTH, mSelectedMonth);
            mSelectedCalendar.set(Calendar.DATE, mSelectedDate);
        } else {
            String[] splitDate = selectedDate.split(" ");
            // Same parse as the OK handler, but only into a local Calendar, so the -1 fields stay
            // as they are.
            mSelectedCalendar.set(Integer.parseInt(splitDate[2]) - BuddhistCalendar.BUDDHIST_ERA_OFFSET, CalendarUtils.getMonthMM(splitDate[1]), Integer.parseInt(splitDate[0]));
        }
        return UtilTime.getInstance().getNewsReportDateTime(mSelectedCalendar);
    }
}
