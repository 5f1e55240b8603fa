package com.syrinex.dpm.reporter.Information.Advertise;

import com.syrinex.dpm.reporter.Information.Advertise.Model.ResultPublicRelationsList;

/**
 * Contract between the public-relations screen and its presenter.
 */
public class AdvertiseInterface {

    /**
     * AdvertisePresenter calls exactly one of these per request.
     */
    public interface AdvertiseViewModel {
        void receivedResultPublicRelationsList(ResultPublicRelationsList response);
        void onError(String pMsg);
        void onFailure();
    }

    public interface AdvertisePresenter {
        void callServicePublicRelationsList();
    }
}
