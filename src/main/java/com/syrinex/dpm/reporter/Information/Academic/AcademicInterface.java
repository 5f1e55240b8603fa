package com.syrinex.dpm.reporter.Information.Academic;

import com.syrinex.dpm.reporter.Information.Academic.Model.ResultInformationList;

/**
 * Contract between the academic information screen and its presenter.
 */
public class AcademicInterface {

    /**
     * AcademicPresenter calls exactly one of these per request.
     */
    public interface AcademicViewModel {
        void receivedResultInformationList(ResultInformationList resultInformationList);
        void onError(String message);
        void onFailure();
    }

    public interface AcademicPresenter {
        void callServiceInformationList();
    }
}
