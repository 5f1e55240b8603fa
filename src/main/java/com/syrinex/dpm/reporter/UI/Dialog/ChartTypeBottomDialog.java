/*
 * Shows a bottom sheet with four radio choices, coded 0 daily, 1 weekly, 2 monthly and 3 yearly,
 * and reports the tapped one to the caller. The constructor sets up the window, binds the views
 * and checks the button for the incoming code. Only after that does it attach the listeners, so
 * the preset check never reaches the callback. A later change maps the checked id back to its
 * code, hands it to the listener once and closes the sheet.
 */
package com.syrinex.dpm.reporter.UI.Dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import com.syrinex.dpm.reporter.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class ChartTypeBottomDialog extends BottomSheetDialog {
    private Context mContext;
    private ImageView imvClose;
    private RadioGroup rdgFilter;
    private RadioButton rdbDaily, rdbWeekly, rdbMonthly, rdbYearly;
    /**
     * Chart code shared by the preset step and the change handler: 0 daily, 1 weekly, 2 monthly, 3
     * yearly.
     */
    private int selectedChartType = 0;

    public interface OnItemClickListener {
        void onChartTypeChange(int chartType);
    }

    private OnItemClickListener mOnItemClickListener;
    public ChartTypeBottomDialog(@NonNull Context context, int mChartType, OnItemClickListener onItemClickListener) {
        super(context);
        // A window feature must be requested before setContentView, which is why this call comes
        // first. The default window background is then replaced with a transparent one, and the
        // window is made full width.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_chart_type);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Back dismisses the sheet, but a tap outside it does not.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);

        mContext = context;
        selectedChartType = mChartType;
        mOnItemClickListener = onItemClickListener;

        mappingView();
        setSelectedChartType();
        onClickListener();
    }

    private void mappingView() {
        imvClose = findViewById(R.id.imvCloseBtn_chartTypeDialog);
        rdgFilter = findViewById(R.id.rdgFilter_chartTypeDialog);
        rdbDaily = findViewById(R.id.rdbDaily_chartTypeDialog);
        rdbWeekly = findViewById(R.id.rdbWeekly_chartTypeDialog);
        rdbMonthly = findViewById(R.id.rdbMonthly_chartTypeDialog);
        rdbYearly = findViewById(R.id.rdbYearly_chartTypeDialog);
    }

    private void onClickListener() {
        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChartTypeBottomDialog.this.dismiss();
            }
        });

        // Choosing the option that is already checked does not change the group, so no callback
        // fires and the sheet stays open.
        rdgFilter.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rdbWeekly_chartTypeDialog:
                    selectedChartType = 1;
                    break;
                case R.id.rdbMonthly_chartTypeDialog:
                    selectedChartType = 2;
                    break;
                case R.id.rdbYearly_chartTypeDialog:
                    selectedChartType = 3;
                    break;
                case R.id.rdbDaily_chartTypeDialog:
                // Any id not listed falls back to daily (0), which is still reported and still
                // closes the sheet.
                default:
                    selectedChartType = 0;
                    break;
            }
            mOnItemClickListener.onChartTypeChange(selectedChartType);
            ChartTypeBottomDialog.this.dismiss();
        });
    }

    /**
     * A code outside 0 to 3 checks no button; a later tap on daily would then still report 0.
     */
    private void setSelectedChartType() {
        if (selectedChartType == 0) {
            rdbDaily.setChecked(true);
        }
        else if (selectedChartType == 1) {
            rdbWeekly.setChecked(true);
        }
        else if (selectedChartType == 2) {
            rdbMonthly.setChecked(true);
        }
        else if (selectedChartType == 3) {
            rdbYearly.setChecked(true);
        }
    }
}
