/*
 * Defines the two contracts of the chart screen. Presenter takes requests as a chart type string
 * and a date string, and ViewModel receives one success callback per request kind, or onError.
 */
package com.syrinex.dpm.reporter.Chart;

import com.syrinex.dpm.reporter.Chart.Model.ResultBarChart;
import com.syrinex.dpm.reporter.Chart.Model.ResultPieChart;
import com.syrinex.dpm.reporter.Chart.Model.ResultYearData;

public class ChartInterface {

    public interface ViewModel{

        /**
         * The message may be null. ChartActivity then shows its default error text.
         */
        void onError(String message);

        void onLoadPieChartDetailSuccess(ResultPieChart.Result result);

        void onLoadStackBarChartDetailSuccess(ResultBarChart.Result result);

        void onLoadYearDataSuccess(ResultYearData.Result result);
    }

    public interface Presenter{

        void getPieChartDetail(String chartType, String date);

        void getStackBarChartDetail(String chartType, String date);

        void getYearData();
    }
}
