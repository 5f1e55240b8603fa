/*
 * Shows a bottom-sheet news filter where the user picks either latest items or a date or date
 * range, and optionally a hazard type, then passes the choices to the caller's OnItemClickListener
 * when OK is pressed. The constructor stores the incoming filter state, fills the views from it,
 * sets whether the hazard section shows, and wires the listeners, in that order, because each step
 * reads what the earlier ones set. Loading hazard types goes through NewsFilterPresenter, which
 * answers on onDisaterTypeSuccess or onError. Date picks come from CalendarBottomDialog and are
 * kept in fields until OK.
 */
package com.syrinex.dpm.reporter.UI.Dialog.NewsFilterDialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syrinex.dpm.reporter.Model.ResultDisaterType;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.Dialog.CalendarBottomDialog.CalendarBottomDialog;
import com.syrinex.dpm.reporter.UI.Dialog.HazardTypeDialog.HazardTypeDialog;
import com.syrinex.dpm.reporter.UI.Dialog.OneButtonDialog;
import com.syrinex.dpm.reporter.UI.Dialog.ProgressDialog;
import com.syrinex.dpm.reporter.Utils.DisasterUtils;
import com.syrinex.dpm.reporter.Utils.UtilTime;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Calendar;


public class NewsFilterBottomDialog extends BottomSheetDialog implements NewsFilterInterface.ViewModel {

    private RadioGroup rdgFilter;
    private RadioButton rdbDate, rdbLastest;
    private TextView tvHazard, btnOk;
    private LinearLayout llyHazard, spnHazardType;

    private ImageView imvHazardClosebtn, imvCloseBtn;
    private Context mContext;

    private OnItemClickListener onItemClickListener;
    private Calendar mStartDateCalendar = Calendar.getInstance();
    private Calendar mEndDateCalendar = Calendar.getInstance();
    private int mIntCurrentDay, mIntCurrentMonth, mIntCurrentYear;
    /**
     * Each part starts at -1 and is passed as is to CalendarBottomDialog when the calendar opens.
     */
    private int mIntSetSelectedDay = -1, mIntSetSelectedMonth = -1, mIntSetSelectedYear = -1;
    /**
     * Set by getSelectedDate from the picked calendar values; they stay null until a date is
     * picked in this dialog and are sent to the listener either way.
     */
    private String mSelectedStartDate;
    private String mSelectedEndDate;
    private boolean isRecent = true, isShowHazardFilter = false;
    /**
     * Hazard type index from the caller; replaced by the index picked in HazardTypeDialog and sent
     * back on OK.
     */
    private int selectedType = -1;
    /**
     * Display strings, either from the caller or from the calendar; an empty end string means a
     * single date was picked.
     */
    private String mStartDate = "", mEndDate = "";
    private ProgressDialog mProgressDialog;
    private NewsFilterPresenter mPresenter;
    private DatePickerDialog.OnDateSetListener startDate, endDate;

    public NewsFilterBottomDialog(@NonNull Context context, boolean mIsShowHazardFilter, int mSelectedType, boolean isRecent, String startDate, String endDate, OnItemClickListener onItemClickListener) {
        super(context);
        setContentView(R.layout.dialog_newsfilter);
        // The transparent window background lets the layout's own background show, and the width
        // fills the screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Back presses and outside taps do not close the sheet, so it closes only through the
        // close icons or OK.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mContext = context;
        this.isShowHazardFilter = mIsShowHazardFilter;
        this.onItemClickListener = onItemClickListener;
        this.selectedType = mSelectedType;
        this.isRecent = isRecent;
        this.mStartDate = startDate;
        this.mEndDate = endDate;
        // initView must run first, since setIsShowHazard and onClickListener use the views it
        // looks up.
        initView();
        setIsShowHazard();
        onClickListener();
    }

    private void initView() {
        rdgFilter = findViewById(R.id.rdgFilter_newsFilterDialog);
        rdbDate = findViewById(R.id.rdbDate_newsFileterDialog);
        rdbLastest = findViewById(R.id.rdbLastest_newsFileterDialog);
        tvHazard = findViewById(R.id.tvType_newsFilterdialog);
        btnOk = findViewById(R.id.btnOk_newsFilterDialog);
        imvHazardClosebtn = findViewById(R.id.imvHazardCloseBtn_newsFilterdialog);
        imvCloseBtn = findViewById(R.id.imvCloseBtn_newsFilterdialog);
        llyHazard = findViewById(R.id.llyHazardFilter_newsFilterdialog);
        spnHazardType = findViewById(R.id.spnType_newsFilterdialog);
        mProgressDialog = new ProgressDialog(mContext);
        // The presenter gets this dialog as its ViewModel, so network results come back to
        // onDisaterTypeSuccess or onError.
        mPresenter = new NewsFilterPresenter(mContext,this);

     // Set default data to view
        tvHazard.setText(DisasterUtils.getDisasterName(selectedType));

        if(isRecent){
            rdbLastest.setChecked(true);
        }else {
            rdbDate.setChecked(true);
            // The label is reset first, then the dates are appended in orange; with start S and
            // end E the button reads as the label followed by " S - E".
            rdbDate.setText(getContext().getResources().getString(R.string.text_filter_date));
            Spannable temp = null;
            if(!TextUtils.equals(mStartDate, "") && !TextUtils.equals(mEndDate, "")) {
                temp = new SpannableString(" " + mStartDate + " - " + mEndDate);
            }else if (!TextUtils.equals(mStartDate, "") && TextUtils.equals(mEndDate, "")){
                temp = new SpannableString(" " + mStartDate);
            }else if (TextUtils.equals(mStartDate, "") && TextUtils.equals(mEndDate, "")){
                temp = new SpannableString("");
            }

            if(temp!=null){
                temp.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.tab_orange_selected)), 0, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                rdbDate.append(temp);
            }
        }
    }
    private void onClickListener() {
        rdgFilter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id (the latest button) sets isRecent to true and cuts the
                // appended dates from the label, but the date fields are kept and still go to the
                // listener on OK.
                switch (checkedId) {
                    case R.id.rdbDate_newsFileterDialog:
                        isRecent = false;
                        break;
                    default:
                        isRecent = true;
                        rdbDate.setText(mContext.getResources().getString(R.string.text_filter_date));
                        break;
                }
            }
        });

        imvHazardClosebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        imvCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        spnHazardType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog shown here is dismissed by both presenter callbacks.
                mProgressDialog.show();
                mPresenter.getDisaterType();

            }
        });
        // A click on the date button opens the calendar every time, even when it is already
        // checked; checking it also runs onCheckedChanged, which sets isRecent to false.
        rdbDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCalendar();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the display strings and the strings formatted by UtilTime are sent, then
                // the sheet closes.
                onItemClickListener.onOkButtonClick(selectedType, isRecent, mStartDate, mEndDate, mSelectedStartDate, mSelectedEndDate);
                dismiss();
            }
        });
    }
    private void showCalendar() {
        new CalendarBottomDialog(getContext(), true, mIntSetSelectedDay, mIntSetSelectedMonth, mIntSetSelectedYear, new CalendarBottomDialog.OnItemTouchListener() {
            @Override
            public void onSelectOneDate(int day, int month, int year, String selectedDate) {
                // For a single date the end display string is cleared, but both formatted strings
                // get the same day, so the listener receives a start and end that are equal.
                rdbDate.setText(getContext().getResources().getString(R.string.text_filter_date));
                mStartDate = selectedDate;
                mEndDate = "";
                mSelectedStartDate = getSelectedDate(day, month, year);
                mSelectedEndDate = getSelectedDate(day, month, year);
                Log.e("filter", "filter: " + mSelectedStartDate + "\n" + mSelectedEndDate);
                Spannable temp = new SpannableString(" " + selectedDate);
                temp.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.tab_orange_selected)), 0, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                rdbDate.append(temp);
            }

            @Override
            public void onSelectDateRange(int startDay, int startMonth, int startYear, int endDay, int endMonth, int endYear, String startDate, String endDate) {
                // The display strings come from the calendar as given, and the formatted pair is
                // built separately from the day, month and year values.
                mStartDate = startDate;
                mEndDate = endDate;
                mSelectedStartDate = getSelectedDate(startDay, startMonth, startYear);
                mSelectedEndDate = getSelectedDate(endDay, endMonth, endYear);
                Log.e("filter", "filter: " + mSelectedStartDate + "\n" + mSelectedEndDate);
                rdbDate.setText(getContext().getResources().getString(R.string.text_filter_date));
                Spannable temp = new SpannableString(" " + startDate + " - " + endDate);
                temp.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.tab_orange_selected)), 0, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                rdbDate.append(temp);
            }
        }).show();
    }

    /**
     * Starts from the current moment and overwrites year, month and day of month, so the time of
     * day stays the current one; month is the zero-based Calendar.MONTH value as received.
     */
    private String getSelectedDate(int day, int month, int year) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.set(Calendar.YEAR, year);
        mCalendar.set(Calendar.MONTH, month);
        mCalendar.set(Calendar.DATE, day);
        return UtilTime.getInstance().getTimeFormat(mCalendar);
    }

    /**
     * When the hazard section shows, the outer close icon is hidden, and the section's own close
     * icon dismisses the sheet instead.
     */
    private void setIsShowHazard(){
        if(isShowHazardFilter){
            llyHazard.setVisibility(View.VISIBLE);
            imvCloseBtn.setVisibility(View.GONE);
        }else{
            llyHazard.setVisibility(View.GONE);
            imvCloseBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDisaterTypeSuccess(ArrayList<ResultDisaterType.DisaterType> data) {
        mProgressDialog.dismiss();
        new HazardTypeDialog(getContext(), true, data, selectedType, new HazardTypeDialog.OnItemClickListener() {
            @Override
            public void onItemSelectedListener(int index, String name) {
                selectedType = index;
                tvHazard.setText(name);
            }
        }).show();
    }

    @Override
    public void onError(String message) {
        mProgressDialog.dismiss();
        OneButtonDialog dialog = new OneButtonDialog(getContext());
        dialog.setTitle(R.string.text_sorry_err_msg);
        // The presenter passes null on a network failure, and in that case the default error text
        // is shown.
        dialog.setMessage(message == null ? mContext.getResources().getString(R.string.text_default_err_msg) : message);
        dialog.btnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Called once when OK is pressed, with the hazard type, the mode, and both forms of the start
     * and end dates.
     */
    public interface OnItemClickListener{
        public void onOkButtonClick(int hazardSelectedType, boolean isLastest, String startDate, String endDate, String startSelectedDate, String endSelectedDate);
    }
}
