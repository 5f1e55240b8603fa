/*
 * Supplies the day cells of a month grid through BaseAdapter. Two lists are read by position:
 * mDateList holds the day number, and mDateOtherMonth marks the cell as previous month (-1), next
 * month (0) or the shown month (any other value). getView hides out-of-month numbers and
 * highlights today only when the shown month is the current one. It gives a start date a stronger
 * highlight and, on tap, reports the day with its month and year adjusted across year ends. Months
 * are zero-based, 0 to 11.
 */
package com.syrinex.dpm.reporter.UI.Dialog.CalendarBottomDialog.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.syrinex.dpm.reporter.R;

import java.util.ArrayList;

public class CalendarAdapter  extends BaseAdapter {

    private Context mContext;

    /**
     * These view fields are overwritten on every getView call, so they point only at the most
     * recently bound cell.
     */
    private RelativeLayout rlyItemView;
    private TextView txtDay;
    private ImageView imvBgToday;

    private int mIntCurDay;
    private int mIntCurMonth;
    private int mIntCurYear;

    private int mSetSelectedMonth;
    private int mSetSelectedYear;

    private int mIntSetColorSelectedDay = -1;
    /**
     * Both lists must be the same length and index-aligned; getCount sizes the grid from mDateList
     * alone.
     */
    private ArrayList<Integer> mDateList = new ArrayList<>();
    private ArrayList<Integer> mDateOtherMonth = new ArrayList<>();

    private OnItemTouchListener mItemTouchListener;

    private int startMonth = -1;
    private int startDay = -1;
    private int startYear = -1;

    private int estartMonth = -1;
    private int estartDay = -1;
    private int estartYear = -1;

    private int fstartMonth = -1;
    private int fstartDay = -1;
    private int fstartYear = -1;

    public interface OnItemTouchListener{
        void onItemTouchListener(int position, int day, int month, int year);
    }

    /**
     * day, month and year are today's date (-1 day disables the today highlight); selectedMonth
     * and selectedYear are the month being shown.
     */
    public CalendarAdapter(Context context, ArrayList<Integer> dateList, int selectedMonth, int selectedYear,
                           int day, int month, int year, ArrayList<Integer> dateOtherMonth, OnItemTouchListener mItemTouchListener) {

        mContext = context;
        mDateList = dateList;
        mDateOtherMonth = dateOtherMonth;
        mIntCurDay = day;
        mIntCurMonth = month;
        mIntCurYear = year;

        this.mItemTouchListener = mItemTouchListener;
        this.mSetSelectedMonth = selectedMonth;
        this.mSetSelectedYear = selectedYear;
    }

    @Override
    public int getCount() {
        return mDateList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDateList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("ClickableViewAccessibility")
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Reuses the recycled cell when given; otherwise it inflates one without a parent.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_calendar_day_news, null);
        }

        txtDay = view.findViewById(R.id.txtDate_ItemCalendarDayNews);
        rlyItemView = view.findViewById(R.id.rlyItemView_ItemCalendarDayNews);

        txtDay.setText(String.valueOf(mDateList.get(position)));

        // Cells from neighbouring months keep their number but hide it; they still receive the
        // click listener below.
        if (mDateOtherMonth.get(position) != -1 && mDateOtherMonth.get(position) != 0) {
            txtDay.setVisibility(View.VISIBLE);
        } else {
            txtDay.setVisibility(View.GONE);
        }

        // A reused cell starts from the layout's plain colours.
        txtDay.setBackground(null);
        txtDay.setTextColor(mContext.getColor(R.color.black000));
        // Today is marked only if the day number matches, the cell belongs to the shown month, and
        // the shown month and year equal the current ones.
        if (mIntCurDay == mDateList.get(position) &&
                mDateOtherMonth.get(position) != -1 &&
                mDateOtherMonth.get(position) != 0 &&
                mIntCurDay != -1 &&
                mSetSelectedMonth == mIntCurMonth &&
                mSetSelectedYear == mIntCurYear) {
            txtDay.setBackgroundColor(mContext.getColor(R.color.whiteFFF));
            txtDay.setTextColor(mContext.getColor(R.color.colorPrimary));
        }

        // Checked after the today highlight, so when today is also the start date the start
        // colours win.
        if (startDay == mDateList.get(position) &&
                mDateOtherMonth.get(position) != -1 && mDateOtherMonth.get(position) != 0 &&
                mSetSelectedMonth == startMonth && mSetSelectedYear == startYear) {
            txtDay.setBackgroundColor(mContext.getColor(R.color.colorPrimary));
            txtDay.setTextColor(mContext.getColor(R.color.whiteFFF));
        }

        rlyItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A previous-month cell while January (0) is shown reports month 11 of the prior
                // year; otherwise the month is just one less.
                if (mDateOtherMonth.get(position) == -1) {
                    if (mSetSelectedMonth == 0) {
                        mItemTouchListener.onItemTouchListener(position,
                                mDateList.get(position), 11, mSetSelectedYear - 1);
                    } else {
                        mItemTouchListener.onItemTouchListener(position,
                                mDateList.get(position), mSetSelectedMonth - 1, mSetSelectedYear);
                    }
                } else if (mDateOtherMonth.get(position) == 0) {
                    // A next-month cell while December (11) is shown wraps to month 0 of the
                    // following year.
                    if (mSetSelectedMonth == 11) {
                        mItemTouchListener.onItemTouchListener(position,
                                mDateList.get(position), 0, mSetSelectedYear + 1);
                    } else {
                        mItemTouchListener.onItemTouchListener(position,
                                mDateList.get(position), mSetSelectedMonth + 1, mSetSelectedYear);
                    }
                } else {
                    // A day of the shown month is reported with the shown month and year
                    // unchanged.
                    mItemTouchListener.onItemTouchListener(position,
                            mDateList.get(position), mSetSelectedMonth, mSetSelectedYear);
                }
            }
        });

        return view;
    }

    /**
     * Redraws every cell from the lists and fields the adapter already holds; the arguments change
     * no state.
     */
    public void notifyDataSetChanged(int date, int month, int year, int selectedMonth) {

        notifyDataSetChanged();
    }
}
