package com.syrinex.dpm.reporter.Search;

import com.syrinex.dpm.reporter.Search.Model.ResultSearch;

/**
 * Contract between SearchActivity and SearchPresenter; the presenter answers each search with
 * exactly one of the ViewModel callbacks.
 */
public class SearchInterface {

    public interface ViewModel {
        void onError(String errorMessage);
        void onGetSearchResultSuccess(ResultSearch.Result result);
    }

    public interface Presenter {
        void getSearchResult(String keyword);
    }
}
