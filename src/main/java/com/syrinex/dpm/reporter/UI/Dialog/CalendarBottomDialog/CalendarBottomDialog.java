/*
 * Shows a bottom-sheet month calendar for picking either one date or a start/end range, where no
 * chosen day may be later than today. The constructor finds the views, wires the buttons, reads
 * today's date, and then draws the grid with setCalendar, which builds 42 day cells and hands them
 * to a new CalendarAdapter. Taps on the grid go through the validate methods to selectOneDate,
 * which reports to the listener and closes, or to selectStartDate and selectEndDate, which fill
 * the two range fields. The Set Date button toggles range mode on its first tap and confirms the
 * range on its second. Month and year are kept zero-based and Gregorian, and the Buddhist era
 * offset is added only to the text shown.
 */
package com.syrinex.dpm.reporter.UI.Dialog.CalendarBottomDialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.Dialog.CalendarBottomDialog.Adapter.CalendarAdapter;
import com.syrinex.dpm.reporter.UI.Dialog.OneButtonDialog;
import com.syrinex.dpm.reporter.Utils.BuddhistCalendar;
import com.syrinex.dpm.reporter.Utils.CalendarUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;


public class CalendarBottomDialog extends BottomSheetDialog {


    private GridView gridViewDate;
    private CalendarAdapter mCalendarAdapter;
    private TextView tvYear, tvMonth,tvStartDate,tvEndDate,tvSetDate,tvCancel;
    private ImageView imvNext, imvBack, imvNextYear, imvPrvYear,imvClose;
    /**
     * Today's day, zero-based month and Gregorian year, filled by getCurrentDate and used as the
     * upper limit for every selectable day.
     */
    private int mIntCurrentMonth, mIntCurrentYear,mIntCurrentDay;
    private View underLineView;
    private String mTypeDate;
    private Context mContext;
    /**
     * The month and year on screen and the last chosen single or start day; -1 means not set,
     * which the constructor and displayCalendar test for.
     */
    private int mIntSetSelectedDay = -1, mIntSetSelectedMonth = -1, mIntSetSelectedYear = -1;
    /**
     * The chosen end date of a range; validateSelectedDateMustNotAfterEndDate compares start
     * candidates against these fields.
     */
    private int mIntSetEndSelectedDay = -1, mIntSetEndSelectedMonth = -1, mIntSetEndSelectedYear = -1;
    private LinearLayout llyResultDate,llySetDate;
    /**
     * True between the first tap on Set Date and confirm, cancel or close; it decides whether a
     * grid tap picks a single date or a range end.
     */
    private boolean isDateRangeSelected = false;
    private  boolean isOneDateSelected = true;
    private OnItemTouchListener onItemTouchListener;
    /**
     * These labels are static, so they are shared by every instance and keep the last selection
     * after dismiss. The getters read whatever any dialog wrote last.
     */
    private static String mFinalDate,mStartDate,mEndDate;
    private static String mFinalStartDate, mFinalEndDate;
    private static boolean isFocusStartDate, isFocusEndDate;
    private ArrayList<Integer> mDateList;
    private String mStartDateForSearch,mEndDateForSearch;
    /**
     * Controls whether the set-range row is shown and whether single-date labels use getMonthMMM
     * or getMonthTitle.
     */
    private boolean isShowSetRange = false;


    /**
     * Months passed to these callbacks are zero-based and years are Gregorian. Only the String
     * labels carry the Buddhist era year.
     */
    public interface OnItemTouchListener {
        void onSelectOneDate(int day, int month, int year, String date);
        void onSelectDateRange(int startDay, int startMonth, int startYear, int endDay,
                               int endMonth, int endYear, String startDate, String endDate);

    }


    public CalendarBottomDialog(Context context) {
        super(context);
    }

    /**
     * The dialog is not cancelable by back or outside touch, so it closes only through the close
     * button, a single-date pick or a confirmed range. Passing -1 for all three of day, month and
     * year opens on the current month.
     */
    public CalendarBottomDialog(@NonNull Context context, boolean isShowSetRange, int selectedDay, int selectedMonth, int selectedYear,
                                OnItemTouchListener onItemTouchListener) {
        super(context);
        setContentView(R.layout.item_dialog_calendar);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.mContext = context;
        this.isShowSetRange = isShowSetRange;
        this.onItemTouchListener = onItemTouchListener;
        // Views must be found before the listeners are attached to them, and getCurrentDate must
        // run before displayCalendar reads the current-date fields.
        initView();
        onClickListener();
        getCurrentDate();
        // getCurrentDate has just set the selected month and year to today's, but the selected day
        // is still -1, so displayCalendar takes its branch for the current month.
        if (selectedDay == -1 && selectedMonth == -1 && selectedYear == -1) {
            displayCalendar(mIntSetSelectedDay, mIntSetSelectedMonth, mIntSetSelectedYear);
        } else {
            mIntSetSelectedDay = selectedDay;
            mIntSetSelectedMonth = selectedMonth;
            mIntSetSelectedYear = selectedYear;
            displayCalendar(selectedDay, selectedMonth, selectedYear);
        }
    }


    /**
     * Draws the given month only when all three parts are set. The given day is not used: the
     * current day is always passed as the day argument.
     */
    private void displayCalendar(int day, int month, int year) {
        if (day != -1 && month != -1 && year != -1) {
            setCalendar(year, month, mIntCurrentDay);
        } else {
            setCalendar(mIntCurrentYear, mIntCurrentMonth, mIntCurrentDay);
        }
    }

    /**
     * Shows a one-button message dialog on top of this one. Its button only dismisses the message,
     * so the calendar stays open and keeps its state.
     */
    private void displayOneButtonDialog(String message, int textBtn) {
        OneButtonDialog oneButtonDialog = new OneButtonDialog(mContext);
        oneButtonDialog.setMessage(message);
        oneButtonDialog.setButton(textBtn);
        oneButtonDialog.btnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oneButtonDialog.dismiss();
            }
        });
        oneButtonDialog.show();
    }


    /**
     * Splits today's yyyy/MM/dd string into numbers. MM is one-based, so "07" becomes month 6. It
     * also moves the selected month and year back to today's, so callers redraw the current month
     * afterwards.
     */
    private void getCurrentDate() {
        String strDayMonthYearNow;
        String[] arrStrDayMonthYearNow;
        SimpleDateFormat mUtilDate = new SimpleDateFormat("yyyy/MM/dd");
        Date mNowDate = new Date();
        Log.e("Current Date", "" + mUtilDate.format(mNowDate));
        strDayMonthYearNow = mUtilDate.format(mNowDate);
        arrStrDayMonthYearNow = strDayMonthYearNow.split("/");
        String year = arrStrDayMonthYearNow[0];
        String month = arrStrDayMonthYearNow[1];
        mIntCurrentDay = Integer.parseInt(arrStrDayMonthYearNow[2]);
        mIntCurrentMonth = Integer.parseInt(month) - 1;
        mIntCurrentYear = Integer.parseInt(year);
        mIntSetSelectedMonth = mIntCurrentMonth;
        mIntSetSelectedYear = mIntCurrentYear;
    }


    private void initView() {
        gridViewDate = findViewById(R.id.gvCalendar_item_dialog_calendar);
        tvYear = findViewById(R.id.txvYear_item_dialog_calendar);
        tvMonth = findViewById(R.id.txvMonth_item_dialog_calendar);
        tvStartDate = findViewById(R.id.txvStartDate_item_dialog_calendar);
        tvEndDate = findViewById(R.id.txvEndDate_item_dialog_calendar);
        tvSetDate = findViewById(R.id.txvSetDate_item_dialog_calendar);
        tvCancel = findViewById(R.id.txvCancel_item_dialog_calendar);
        imvNext = findViewById(R.id.imvNext_item_dialog_calendar);
        imvBack = findViewById(R.id.imvBack_item_dialog_calendar);
        imvNextYear = findViewById(R.id.imvNextYear_item_dialog_calendar);
        imvPrvYear = findViewById(R.id.imvPrvYear_item_dialog_calendar);
        imvClose = findViewById(R.id.imvClose_item_dialog_calendar);
        llyResultDate = findViewById(R.id.llyResultDate_item_dialog_calendar);
        llySetDate = findViewById(R.id.llySetDate_item_dialog_calendar);
        underLineView = findViewById(R.id.underlineView_item_dialog_calendar);
        // The range start/end row appears only when the constructor flag asks for it; otherwise
        // the dialog works as a single-date picker.
        llySetDate.setVisibility(isShowSetRange ? View.VISIBLE : View.GONE);


    }


    private void onClickListener() {

        imvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps from month 11 to month 0 of the next year. The current day is passed only
                // when the shown month is today's month; every other month gets -1.
                if (mIntSetSelectedMonth == 11) {
                    mIntSetSelectedMonth = 0;
                    mIntSetSelectedYear++;
                } else {
                    mIntSetSelectedMonth++;
                }
                if (mIntSetSelectedMonth == mIntCurrentMonth
                        && mIntSetSelectedYear == mIntCurrentYear) {
                    setCalendar(mIntSetSelectedYear,
                            mIntSetSelectedMonth, mIntCurrentDay);
                } else {
                    setCalendar(mIntSetSelectedYear,
                            mIntSetSelectedMonth, -1);
                }
            }

        });

        // Unlike the other arrows, this one is a touch listener that acts on ACTION_DOWN, the
        // press itself. Returning false leaves the event unconsumed, so the view's own handling
        // goes on.
        imvBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // Wraps from month 0 to month 11 of the previous year, the mirror of the
                    // next-month arrow.
                    if (mIntSetSelectedMonth == 0) {
                        mIntSetSelectedMonth = 11;
                        mIntSetSelectedYear--;
                    } else {
                        mIntSetSelectedMonth--;
                    }
                    if (mIntSetSelectedMonth == mIntCurrentMonth
                            && mIntSetSelectedYear == mIntCurrentYear) {
                        setCalendar(mIntSetSelectedYear,
                                mIntSetSelectedMonth, mIntCurrentDay);
                    } else {
                        setCalendar(mIntSetSelectedYear,
                                mIntSetSelectedMonth, -1);
                    }
                }
                return false;
            }
        });

        // Keeps the month and moves the year. Years after the current one can be shown, but the
        // validate methods reject taps there.
        imvNextYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIntSetSelectedYear++;
                if (mIntSetSelectedMonth == mIntCurrentMonth
                        && mIntSetSelectedYear == mIntCurrentYear) {
                    setCalendar(mIntSetSelectedYear,
                            mIntSetSelectedMonth, mIntCurrentDay);
                } else {
                    setCalendar(mIntSetSelectedYear,
                            mIntSetSelectedMonth, -1);
                }
            }
        });

        imvPrvYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIntSetSelectedYear--;
                if (mIntSetSelectedMonth == mIntCurrentMonth
                        && mIntSetSelectedYear == mIntCurrentYear) {
                    setCalendar(mIntSetSelectedYear,
                            mIntSetSelectedMonth, mIntCurrentDay);
                } else {
                    setCalendar(mIntSetSelectedYear,
                            mIntSetSelectedMonth, -1);
                }
            }
        });

        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves range mode and hides the range widgets before dismissing. The field texts
                // and the static labels are kept.
                isFocusEndDate = false;
                isFocusStartDate = false;
                isDateRangeSelected = false;
                underLineView.setVisibility(View.INVISIBLE);
                tvSetDate.setText(mContext
                        .getString(R.string.text_set_date));
                tvCancel.setVisibility(View.GONE);
                llyResultDate.setVisibility(View.GONE);
                dismiss();

            }
        });

        tvStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focusing the start field makes the next valid grid tap set the start date. If a
                // start is already shown, the calendar jumps back to its month.
                isFocusStartDate = true;
                isFocusEndDate = false;
                tvStartDate.setTextColor(ContextCompat.
                        getColor(mContext,R.color.tab_orange_selected));
                tvEndDate.setTextColor(ContextCompat.
                        getColor(mContext,R.color.black000));
                if (!TextUtils.equals(tvStartDate.getText().toString(),"")){
                    // mFinalStartDate is yyyy-MM-dd with a one-based month, so "…-04-…" becomes
                    // month 3.
                    String[] finalStartDate = mFinalStartDate.split("-");
                    int mIntMonth = Integer.parseInt(finalStartDate[1]);
                    mIntSetSelectedYear = Integer.parseInt(finalStartDate[0]);
                    mIntSetSelectedMonth = mIntMonth-1;
                    setCalendar(Integer.parseInt(finalStartDate[0]),mIntMonth-1,
                            mIntCurrentDay);
                }
            }
        });

        tvEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focusing the end field sends the next valid tap to the end date, and jumps to
                // the shown end date's month if there is one.
                isFocusStartDate = false;
                isFocusEndDate = true;
                tvStartDate.setTextColor(ContextCompat.
                        getColor(mContext,R.color.black000));
                tvEndDate.setTextColor(ContextCompat.
                        getColor(mContext,R.color.tab_orange_selected));
                if(!TextUtils.equals(tvEndDate.getText().toString(),"")){
                    String[] finalEndDate = mFinalEndDate.split("-");
                    int mIntMonth = Integer.parseInt(finalEndDate[1]);
                    mIntSetSelectedYear = Integer.parseInt(finalEndDate[0]);
                    mIntSetSelectedMonth = mIntMonth-1;
                    setCalendar(Integer.parseInt(finalEndDate[0]),mIntMonth-1,
                            mIntCurrentDay);
                }
            }
        });

        tvSetDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First tap: enter range mode with the start field focused. The single-date label
                // is cleared, the button turns into OK, and the calendar resets to today's month.
                if(!isDateRangeSelected){
                    isFocusStartDate = true;
                    mFinalDate = null;
                    underLineView.setVisibility(View.VISIBLE);
                    tvSetDate.setText(mContext.getResources()
                            .getString(R.string.text_btn_ok));
                    tvCancel.setVisibility(View.VISIBLE);
                    llyResultDate.setVisibility(View.VISIBLE);
                    getCurrentDate();
                    setCalendar(mIntCurrentYear,
                            mIntCurrentMonth,mIntCurrentDay);
                    isDateRangeSelected = true;
                }
                else {
                    // Second tap: the range is reported and the dialog closes only when both
                    // fields hold text. Otherwise a message picked by which field is empty is
                    // shown and range mode stays on.
                    if ((!TextUtils.equals(tvStartDate.getText().toString(),""))
                            && (!TextUtils.equals(tvEndDate.getText().toString(),""))){
                        isFocusStartDate = false;
                        isFocusEndDate = false;
                        isDateRangeSelected = false;
                        underLineView.setVisibility(View.INVISIBLE);
                        llyResultDate.setVisibility(View.GONE);
                        tvCancel.setVisibility(View.GONE);
                        tvSetDate.setText(mContext
                                .getString(R.string.text_set_date));
                        // The start month and year are read back from the start date's yyyy-MM-dd
                        // string, since the arrow buttons and the end field move the selected
                        // month and year. The end values come from their own fields.
                        String[] startDate = mFinalStartDate.split("-");
                        onItemTouchListener.onSelectDateRange(
                                mIntSetSelectedDay, Integer.parseInt(startDate[1]) - 1,
                                Integer.parseInt(startDate[0]),
                                mIntSetEndSelectedDay, mIntSetEndSelectedMonth,
                                mIntSetEndSelectedYear, mStartDate, mEndDate);
                        dismiss();
                    } else {
                        // This default message remains when both fields are empty.
                        String strMessage = "select date";
                        if((!TextUtils.equals(tvStartDate.getText().toString(),""))
                                && (TextUtils.equals(tvEndDate.getText().toString(),""))){
                            strMessage = "เลิอกวันสิ้นสุด";
                        }else if((TextUtils.equals(tvStartDate.getText().toString(),""))
                                && (!TextUtils.equals(tvEndDate.getText().toString(),""))){
                            strMessage = "เลืิอกวันเริ่มต้น";
                        }
                        displayOneButtonDialog(strMessage,R.string.text_btn_ok);
                    }
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFocusEndDate = false;
                isFocusStartDate = false;
                isDateRangeSelected = false;
                underLineView.setVisibility(View.INVISIBLE);
                tvSetDate.setText(mContext
                        .getString(R.string.text_set_date));
                tvCancel.setVisibility(View.GONE);
                tvStartDate.setText("");
                tvEndDate.setText("");
                llyResultDate.setVisibility(View.GONE);
                getCurrentDate();
                setCalendar(mIntCurrentYear,
                        mIntCurrentMonth, mIntCurrentDay);
            }
        });
    }

    /**
     * Pads the day to two digits, stores it as the selection and builds the label from day, month
     * name and Buddhist-era year. It then reports to the listener and closes; this is the only end
     * of single-date mode.
     */
    private void selectOneDate(int day, int month, int year) {
        String strDay = "";
        if (day < 10) {
            strDay = "0" + day;
        } else {
            strDay = "" + day;
        }
        mIntSetSelectedDay = day;
        mIntSetSelectedMonth = month;
        mIntSetSelectedYear = year;
        Log.e("filter", "filter: " + "" + mIntSetSelectedDay + "\n" + mIntSetSelectedMonth + "\n" + mIntSetSelectedYear);
        if(isShowSetRange){
            mFinalDate = strDay + " " + CalendarUtils.getMonthMMM(month) + " " + (year + BuddhistCalendar.BUDDHIST_ERA_OFFSET);
        } else{
            mFinalDate = strDay + " " + CalendarUtils.getMonthTitle(month) + " " + (year + BuddhistCalendar.BUDDHIST_ERA_OFFSET);
        }
        onItemTouchListener.onSelectOneDate(mIntSetSelectedDay, mIntSetSelectedMonth, mIntSetSelectedYear, mFinalDate);
        dismiss();
    }

    /**
     * Stores the start date both as a yyyy-MM-dd string and as a display label, then moves focus
     * to the end field so the next tap picks the end. Example: month 2, day 5 gives "-03-05" after
     * the year.
     */
    private void selectStartDate(int day, int month, int year){
        String strDay = "";
        if (day < 10) {
            strDay = "0" + day;
        } else {
            strDay = "" + day;
        }
        mIntSetSelectedDay = day;
        mIntSetSelectedMonth = month;
        mIntSetSelectedYear = year;
        mFinalStartDate = year + "-" + (month + 1 < 10 ? "0" : "") + String.valueOf(month + 1) + "-" + strDay; // yyyy-MM-dd
        mStartDate = strDay + " " + CalendarUtils.getMonthMMM(month) + " " + (year + BuddhistCalendar.BUDDHIST_ERA_OFFSET);
        tvStartDate.setText(mStartDate);
        isFocusStartDate = false;
        isFocusEndDate = true;
        // The focus colors are swapped only when an end date is already shown; otherwise the start
        // field keeps its highlight.
        if(!TextUtils.equals(tvEndDate.getText().toString(),"")){
            tvEndDate.setTextColor(mContext.getResources().getColor(R.color.tab_orange_selected));
            tvStartDate.setTextColor(mContext.getResources().getColor(R.color.black000));
        }
    }

    /**
     * Stores the end date in its own fields and its own yyyy-MM-dd string, and redraws that month.
     * Focus is left on the end field, so a later tap replaces the end.
     */
    private void selectEndDate(int day, int month, int year){
        String strDay = "";
        if (day < 10) {
            strDay = "0" + day;
        } else {
            strDay = "" + day;
        }
        mIntSetEndSelectedDay = day;
        mIntSetEndSelectedMonth = month;
        mIntSetEndSelectedYear = year;
        mFinalEndDate = year + "-" + (month + 1 < 10 ? "0" : "") + String.valueOf(month + 1) + "-" + strDay; // yyyy-MM-dd
        mEndDate = strDay + " " + CalendarUtils.getMonthMMM(month) + " " + (year + BuddhistCalendar.BUDDHIST_ERA_OFFSET);
        tvEndDate.setText(mEndDate);
        setCalendar(mIntSetEndSelectedYear, mIntSetEndSelectedMonth, mIntSetEndSelectedDay);
    }

    /**
     * Builds a new adapter on every redraw. Its tap callback chooses single-date or range checks
     * from isDateRangeSelected at the time of the tap.
     */
    private void setAdapterCalendar(ArrayList<Integer> listDate, ArrayList<Integer> listDateEnable, final int currentDay,
                                    final int currentMonth, final int currentYear, final int setMonth, final int setYear) {
        mCalendarAdapter = new CalendarAdapter(getContext(), listDate, setMonth, setYear,currentDay, currentMonth, currentYear,listDateEnable,
                new CalendarAdapter.OnItemTouchListener() {
                    @Override
                    public void onItemTouchListener(int position, int day, int month, int year) {
                        if(!isDateRangeSelected){
                            isOneDateSelected = true;
                            validateSelectedDateMustBeforeCurrentDate(day, month, year);
                        } else {
                            isOneDateSelected = false;
                            validateSelectedDateMustBeforeCurrentDateForStartDateEndDate(day, month, year);
                        }
                    }
                });
        gridViewDate.setAdapter(mCalendarAdapter);
        // The grid height is set after layout, since it depends on the measured width.
        updateHeight();
    }


    /**
     * Fills a fixed 6-by-7 grid of 42 day numbers that starts on the Sunday on or before the 1st.
     * Example: if the 1st is a Wednesday (DAY_OF_WEEK 4), the calendar moves back 3 days. The
     * adapter receives the selected month and year fields, while the header uses the year and
     * month arguments.
     */
    private void setCalendar(int year, int month, int day) {
        GregorianCalendar mCal = new GregorianCalendar(year, month, 1);
        // Move back to the first day of the week containing the 1st of the month
        mCal.add(Calendar.DAY_OF_WEEK, 1 - mCal.get(Calendar.DAY_OF_WEEK));
        mDateList = new ArrayList<>();

        for (int j = 0; j < 6; j++) {
            for (int i = 0; i < 7; i++) {
                int mIntDays = mCal.get(Calendar.DAY_OF_MONTH);
                mDateList.add(mIntDays);
                mCal.add(Calendar.DAY_OF_YEAR, 1);
            }
        }
        // Marks cells outside the month. In the first row, numbers above 20 belong to the previous
        // month and become -1. From index 21 on, numbers below 13 belong to the next month and
        // become 0. Example first row: 26,27,28,1,2,3,4 becomes -1,-1,-1,1,2,3,4.
        ArrayList<Integer> listDateUnActive = new ArrayList<>();
        for (int i = 0; i < mDateList.size(); i++) {
            if (i < 7) {
                if (mDateList.get(i) > 20) {
                    listDateUnActive.add(-1);
                } else {
                    listDateUnActive.add(mDateList.get(i));
                }
            } else {
                if (i > 20) {
                    if (mDateList.get(i) < 13) {
                        listDateUnActive.add(0);
                    } else {
                        listDateUnActive.add(mDateList.get(i));
                    }
                } else {
                    listDateUnActive.add(mDateList.get(i));
                }
            }
        }
        tvYear.setText(String.valueOf(year + BuddhistCalendar.BUDDHIST_ERA_OFFSET));
        tvMonth.setText(CalendarUtils.getMonthTitle(month));
        setAdapterCalendar(mDateList, listDateUnActive, day, mIntCurrentMonth, mIntCurrentYear, mIntSetSelectedMonth, mIntSetSelectedYear);
    }

    /**
     * The listener removes itself on the first layout, so it runs once for each call. Each cell is
     * square: rows = ceil(count / 7), which is 6 for 42 cells, so a width of 700 px gives 100 px
     * cells and a height of 600 px.
     */
    private void updateHeight() {
        ViewTreeObserver viewTreeObserver = gridViewDate.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                gridViewDate.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int calendarWidth = gridViewDate.getMeasuredWidth();
                float itemHeight = calendarWidth / 7f;
                int rows = (mCalendarAdapter.getCount() + 7 - 1) / 7;
                ViewGroup.LayoutParams params;
                params = gridViewDate.getLayoutParams();
                params.height = (int) (itemHeight * rows);
                gridViewDate.setLayoutParams(params);
            }
        });
    }

    /**
     * Single-date mode. The year must not be after the current one, and in the current month of
     * the current year only days up to today pass. A day that fails the checks is ignored: nothing
     * is reported and the dialog stays open.
     */
    private void validateSelectedDateMustBeforeCurrentDate(int day, int month, int year) {
        if (year <= mIntCurrentYear) {
            // Passes any day of an earlier year and any day of an earlier month this year, since
            // one of the two day tests always holds there. In the current month only days up to
            // today pass. Example: today is day 10 of month 5, so day 20 of month 3 passes and day
            // 20 of month 5 does not.
            if (month <= mIntCurrentMonth && year <= mIntCurrentYear) {
                if ((day <= mIntCurrentDay && month <= mIntCurrentMonth) ||
                        (day >= mIntCurrentDay && month < mIntCurrentMonth) || year < mIntCurrentYear) {
                    selectOneDate(day, month, year);
                }
            } else if (month >= mIntCurrentMonth && year < mIntCurrentYear) {
                selectOneDate(day, month, year);
            }
        }
    }

    /**
     * Same date checks as single-date mode. The focus flag then sends the day to the start field
     * once it passes the end-date check, or to the end field once it passes the start-date check.
     */
    private void validateSelectedDateMustBeforeCurrentDateForStartDateEndDate(int day, int month, int year) {
        if (year <= mIntCurrentYear) {
            if (month <= mIntCurrentMonth && year <= mIntCurrentYear) {
                if ((day <= mIntCurrentDay && month <= mIntCurrentMonth) ||
                        (day >= mIntCurrentDay && month < mIntCurrentMonth) || year < mIntCurrentYear) {
                    // The start candidate must not fall after an existing end date, and the end
                    // candidate must not fall before an existing start date.
                    if (isFocusStartDate) {
                        if (validateSelectedDateMustNotAfterEndDate(day, month, year)) {
                            selectStartDate(day, month, year);
                        }
                    } else {
                        if (validateSelectedDateMustBeforeStartDate(day,month,year)){
                            selectEndDate(day, month, year);
                        }
                    }
                }
            } else if (month >= mIntCurrentMonth && year < mIntCurrentYear) {
                if (isFocusStartDate) {
                    if (validateSelectedDateMustNotAfterEndDate(day, month, year)) {
                        selectStartDate(day, month, year);
                    }
                } else {
                    if (validateSelectedDateMustBeforeStartDate(day,month,year)){
                        selectEndDate(day, month, year);
                    }
                }
            }
        }
    }

    /**
     * Returns true when no start date is shown. Otherwise it parses the start string and passes
     * any later year, any later month of the same year, or a day on or after the start day in the
     * same month. Example: start "…-04-15": month 3 day 15 passes, month 3 day 14 fails.
     */
    private boolean validateSelectedDateMustBeforeStartDate(int day, int month, int year){
        if (!TextUtils.equals(tvStartDate.getText().toString(),"")) {
            String[] arrFinalStartDate = mFinalStartDate.split("-");
            int mIntMonth = Integer.parseInt(arrFinalStartDate[1]);
            int mIntYear = Integer.parseInt(arrFinalStartDate[0]);
            int mIntDay = Integer.parseInt(arrFinalStartDate[2]);
            if (year >= mIntYear) {
                if (month >= mIntMonth - 1 && year >= mIntYear) {
                    return year > mIntYear || (day >= mIntDay && month >= mIntMonth - 1) || (day <= mIntDay && month > mIntMonth - 1);
                }
                if (month <= mIntMonth - 1 && year > mIntYear) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }


    /**
     * With no end date shown, any start date passes. Otherwise the start date may not be after it.
     */
    private boolean validateSelectedDateMustNotAfterEndDate(int day, int month, int year){
        // Packing the date as year*10000 + month*100 + day keeps date order, because a month is at
        // most 11 and a day at most 31. Example: month 11 day 31 gives 1131, which is below the
        // next year's base. Equal dates pass.
        return TextUtils.equals(tvEndDate.getText().toString(), "") || year * 10000 + month * 100 + day
                <= mIntSetEndSelectedYear * 10000 + mIntSetEndSelectedMonth * 100 + mIntSetEndSelectedDay;
    }

    /**
     * Returns the shared static single-date label, which is null after range mode was entered.
     */
    public String getFinalDate() {
        return mFinalDate;
    }

    /**
     * Returns the end date as yyyy-MM-dd with a one-based month.
     */
    public String getFinalEndDate(){
        return mFinalEndDate;
    }

    public String getFinalStartDate(){
        return mFinalStartDate;
    }

    public boolean getFocusEndDate(){
        return isFocusEndDate;
    }

    public boolean getFocusStartDate(){
        return isFocusStartDate;
    }

    /**
     * These setters write the shared static focus flags, so they also change which field a grid
     * tap fills in any open instance.
     */
    public void setFocusStartDate(boolean isFlag){
        isFocusStartDate = isFlag;
    }

    public void setFocusEndDate(boolean isFlag){
        isFocusEndDate = isFlag;
    }


}
