/*
 * Pairs the request methods that MapPresenter implements with the result callbacks that
 * MapFragment implements.
 */
package com.syrinex.dpm.reporter.NewsMap.Map;

import com.syrinex.dpm.reporter.Model.ResultProvince;
import com.syrinex.dpm.reporter.NewsMap.Model.ResultNewsMap;

import java.util.List;

public class MapInterface {

    public interface Presenter {

        void getMapPin(String disaster_type_id, String province_id);

        void getProvince();
    }

    public interface ViewModel {
        void onError(String message);

        /**
         * An empty array means a successful load with no pins.
         */
        void onLoadMapPinSuccess(ResultNewsMap.Result.MapList[] map_lists);

        void onProvinceSuccess(List<ResultProvince.Result.Province> province_list);
    }
}
