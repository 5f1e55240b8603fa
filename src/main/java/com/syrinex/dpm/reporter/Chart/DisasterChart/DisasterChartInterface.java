package com.syrinex.dpm.reporter.Chart.DisasterChart;

import com.syrinex.dpm.reporter.Chart.Model.ResultDisasterPieChart;

/**
 * Contract between the disaster chart screen and its presenter.
 */
public class DisasterChartInterface {

    /**
     * Results and errors that the presenter delivers to the screen.
     */
    public interface ViewModel {

        void onError(String message);

        void onLoadPieChartDetailSuccess(ResultDisasterPieChart.Result result);
    }

    public interface Presenter {

        /**
         * type is the disaster type id as text.
         */
        void getDisasterPieChartDetail(String type);
    }
}
