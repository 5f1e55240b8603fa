package com.syrinex.dpm.reporter.NewsMap.AdvanceNewsMap;

import com.syrinex.dpm.reporter.Model.ResultDisaterType;
import com.syrinex.dpm.reporter.NewsMap.Model.ResultAdvanceMap;

import java.util.ArrayList;

/**
 * Contract between AdvanceNewsMapFragment and AdvanceNewsMapPresenter. Presenter calls are
 * asynchronous and answer only through the ViewModel callbacks.
 */
public class AdvanceNewsMapInterface {

    public interface Presenter {

        void getDisaterType();

        /**
         * typeId is a decimal type id, or "" for all types.
         */
        void getAdvanceMapPin(String typeId);
    }

    public interface ViewModel {

        /**
         * message may be null, and the view then shows its default error text.
         */
        void onError(String message);

        void onLoadMapPinSuccess(ResultAdvanceMap.Result.MapList[] mapLists);

        void onDisaterTypeSuccess(ArrayList<ResultDisaterType.DisaterType> disaterTypes);
    }
}
