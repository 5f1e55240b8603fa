package com.syrinex.dpm.reporter.Information.FullContentInformation;

import com.syrinex.dpm.reporter.Information.FullContentInformation.Model.ResultInformationDetail;
import com.syrinex.dpm.reporter.Information.FullContentInformation.Model.ResultPublicRelationsDetail;

/**
 * Contract between the full content screen and its presenter.
 */
public class FullContentInformationInterface {

    /**
     * Each request ends in exactly one of these.
     */
    public interface FullContentInformationViewModel {
        void receivedResultPublicRelationsDetail(ResultPublicRelationsDetail result);
        void receivedResultInformationDetail(ResultInformationDetail result);
        void onError(String message);
        void onFailure();
    }

    /**
     * The id is the item's id from the list it was opened from.
     */
    public interface FullContentInformationPresenter {
        void callServicePublicRelationsDetail(int id);
        void callServiceInformationDetail(int id);
    }
}
