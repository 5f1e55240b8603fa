package com.syrinex.dpm.reporter.UI.Dialog.NewsFilterDialog;

import com.syrinex.dpm.reporter.Model.ResultDisaterType;

import java.util.ArrayList;

/**
 * Contract between the news filter sheet (NewsFilterBottomDialog) and NewsFilterPresenter.
 */
public class NewsFilterInterface {

    public interface Presenter {

        void getDisaterType();
    }

    public interface ViewModel {

        void onDisaterTypeSuccess(ArrayList<ResultDisaterType.DisaterType> data);

        /**
         * message may be null, and the view then shows its default error text.
         */
        void onError(String message);
    }
}
