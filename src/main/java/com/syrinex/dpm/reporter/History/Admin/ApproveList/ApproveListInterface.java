package com.syrinex.dpm.reporter.History.Admin.ApproveList;

import com.syrinex.dpm.reporter.History.Model.ResultApproveList;
import com.syrinex.dpm.reporter.Model.ResultDisaterType;
import com.syrinex.dpm.reporter.Model.ResultProvince;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract between the approve list (ApproveListFragment) and ApproveListPresenter.
 */
public class ApproveListInterface {

    public interface Presenter {

        void getDisaterType();

        void getProvince();

        /**
         * The values go to the disaster_news_admin headers in this order: the user id, the news
         * type id and the province id, each "" when not filtered.
         */
        void loadApproveList(String id, String newstypeid, String provinceid);

        /**
         * token carries the "Bearer " prefix; status is the new status id.
         */
        void updateNewsStatus(String token, String userId, String newsId, String status);
    }

    public interface ViewModel {

        /**
         * message may be null, and the view then shows its default error text.
         */
        void onError(String message);

        void onDisaterTypeSuccess(ArrayList<ResultDisaterType.DisaterType> disaterTypes);

        void onProvinceSuccess(List<ResultProvince.Result.Province> provinceList);

        void onLoadApproveListSuccess(List<ResultApproveList.Result.NewsList> newsList);

        /**
         * message is the server's client message.
         */
        void onUpdateNewsStatusSuccess(String message);
    }
}
