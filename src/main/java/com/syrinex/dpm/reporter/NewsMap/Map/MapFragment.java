/*
 * Shows news pins on a Google map and lets the user refilter them by map type, disaster type and
 * province. Filter dialogs store the chosen ids in fields, turn them into request strings and hand
 * them to MapPresenter. The presenter's callbacks, onLoadMapPinSuccess, onProvinceSuccess and
 * onError, redraw the markers or report the failure. While a pin request is in flight the map view
 * is hidden and a progress dialog shows, and whichever callback ends the request reveals the map
 * again. Map type, province and disaster type are also read from static fields of NewsMapActivity,
 * and the map type is written back there.
 */
package com.syrinex.dpm.reporter.NewsMap.Map;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrinex.dpm.reporter.Chart.ChartActivity;
import com.syrinex.dpm.reporter.Model.ResultProvince;
import com.syrinex.dpm.reporter.NewsMap.Model.ResultNewsMap;
import com.syrinex.dpm.reporter.NewsMap.NewsMapActivity;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.BaseFragment.BaseFragment;
import com.syrinex.dpm.reporter.UI.Dialog.MapPinDialog.MapPinBottomDialog;
import com.syrinex.dpm.reporter.UI.Dialog.MapPinDialog.MapPinGroupBottomDialog;
import com.syrinex.dpm.reporter.UI.Dialog.MapSettingBottomDialog;
import com.syrinex.dpm.reporter.UI.Dialog.OneButtonDialog;
import com.syrinex.dpm.reporter.UI.Dialog.ProgressDialog;
import com.syrinex.dpm.reporter.UI.Dialog.ProvinceDialog.ProvinceDialog;
import com.syrinex.dpm.reporter.Utils.MapUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;


public class MapFragment extends BaseFragment implements OnMapReadyCallback, MapInterface.ViewModel {

    private View mView;
    private ImageView imvFilterMapType;
    private ImageView imvChart;
    private LinearLayout spnProvince;
    private SupportMapFragment mapFragment;
    private TextView tvProvince;
    private ProgressDialog mProgressDialog;

    private GoogleMap mMap;
    /**
     * Cleared in initView, so once the view exists setUserVisibleHint may apply the map type.
     */
    private boolean isFirstTime = true;
    /**
     * Holds the last value passed to setUserVisibleHint; the no-pin dialog appears only while it
     * is true.
     */
    private boolean isVisible = false;
    /**
     * The last pin list received. Marker tags are indexes into it, and addMarker compares
     * positions against its length.
     */
    private ResultNewsMap.Result.MapList[] mMapLists;
    private MapPresenter mPresenter;

    /**
     * A map type code from 1 to 4 as handled by setMapType; 1 is the normal style.
     */
    private int selectedMapType = 1;
    /**
     * -1 means no disaster type is chosen, and requests then send "1".
     */
    private int selectedDisasterType = -1;
    /**
     * -1 means all provinces, and requests then send an empty province id.
     */
    private int selectedProvince = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        //Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_news_map, container, false);

        // initView must run first, because the listeners and setUpMap use the views, dialog and
        // presenter it creates.
        initView();
        onClickListener();
        setUpMap();

        return mView;
    }

    private void initView() {
        isFirstTime = false;
        imvFilterMapType = mView.findViewById(R.id.imvMapFilterBtn_newsMapFrg);
        imvChart = mView.findViewById(R.id.imvFilterStatBtn_newsMapFrg);
        tvProvince = mView.findViewById(R.id.tvProvince_newsMapFrg);
        spnProvince = mView.findViewById(R.id.spnProvince_newsMapFrg);

        mProgressDialog = new ProgressDialog(getContext());
        mPresenter = new MapPresenter(getContext(), this);
    }

    private void onClickListener() {
        imvFilterMapType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings sheet opens preset with the current choices. On OK the map type
                // takes effect at once, and pins are reloaded for the new disaster type with the
                // current province.
                new MapSettingBottomDialog(getContext(), true, selectedMapType, selectedDisasterType, new MapSettingBottomDialog.OnItemClickListener() {
                    @Override
                    public void onOkButtonClick(int map_type, int disaster_type) {
                        selectedMapType = map_type;
                        selectedDisasterType = disaster_type;

                        // The map type is stored in the activity's shared static field so that
                        // onMapReady and setUserVisibleHint can restore it.
                        NewsMapActivity.map_type_id = map_type;
                        setMapType(selectedMapType);

                        // For example, disaster type 5 with province 10 sends "5" and "10", while
                        // -1 with -1 sends "1" and "".
                        String disaster_type_id = selectedDisasterType + "";
                        String province_id = "" + selectedProvince;
                        if (selectedDisasterType == -1) { // check if -1 has to default 1
                            disaster_type_id = "1";
                        }
                        if (selectedProvince == -1) { // check if -1 has to default empty
                            province_id = "";
                        }

                        // The map stays hidden until pins load. It is shown again by addMarker on
                        // the last pin, by the empty-result branch of onLoadMapPinSuccess, or by
                        // onError.
                        mapFragment.getView().setVisibility(View.GONE);
                        mProgressDialog.show();
                        mPresenter.getMapPin(disaster_type_id, province_id);
                    }
                }).show();
            }
        });

        imvChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ChartActivity.class);
                startActivity(intent);
            }
        });

        // The province list is fetched again on each tap; onProvinceSuccess dismisses the progress
        // dialog and opens the picker.
        spnProvince.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressDialog.show();
                mPresenter.getProvince();
            }
        });
    }

    /**
     * A code outside 1 to 4 leaves the current map type unchanged.
     */
    private void setMapType(int map_type) {
        switch (map_type) {
            case 1:
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                break;
            case 2:
                mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                break;
            case 3:
                mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                break;
            case 4:
                mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                break;
        }
    }

    /**
     * getMapAsync calls onMapReady later, and onMapReady starts the first pin load that ends this
     * loading state.
     */
    private void setUpMap() {
        mProgressDialog.show();
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_newsMapFrg);
        mapFragment.getMapAsync(this);
        //set gone at first
        mapFragment.getView().setVisibility(View.GONE);
    }

    /**
     * The "MissingPermission" lint check is suppressed; the my-location layer is turned on only
     * while a location permission is held.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMyLocationEnabled(MapUtils.checkMapPermission(getContext()));
        mMap.setOnMyLocationChangeListener(null);
        // The camera starts at a fixed point at zoom 6; onLoadMapPinSuccess returns to it when no
        // province is selected.
        LatLng latLng = new LatLng(13.7562314, 100.5029108);
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 6));

        String disaster_type = "1"; // default
        // A province preset in NewsMapActivity narrows the first load to that province.
        if (NewsMapActivity.province_id != -1) {
            //call map pin after get province info
            selectedDisasterType = NewsMapActivity.type_id;
            // Only disaster type 14 is carried over. Any other type resets to -1 and requests "1";
            // for example, type 5 in province 10 loads with "1" and "10".
            if (NewsMapActivity.type_id != 14) {
                selectedDisasterType = -1;
                disaster_type = "1";
            } else {
                selectedDisasterType = NewsMapActivity.type_id;
                disaster_type = "14";
            }
            selectedProvince = NewsMapActivity.province_id;
            mPresenter.getMapPin(disaster_type, "" + selectedProvince);
            tvProvince.setText(NewsMapActivity.province_name);

        } else {
            mPresenter.getMapPin(disaster_type, "");
        }

        // Type 1 is already what setMapType(1) would set, so only other types need applying.
        if (NewsMapActivity.map_type_id != 1) {
            selectedMapType = NewsMapActivity.map_type_id;
            setMapType(selectedMapType);
        }
    }

    @Override
    public void onError(String message) {
        mProgressDialog.dismiss();
        // A failed pin load shows the map again, as it stands.
        mapFragment.getView().setVisibility(View.VISIBLE);
        OneButtonDialog dialog = new OneButtonDialog(getContext());
        dialog.setTitle(R.string.text_sorry_err_msg);
        // A null message, which the presenter sends on a network failure, falls back to the
        // default error text.
        if (message == null) {
            message = getResources().getString(R.string.text_default_err_msg);
        }
        dialog.setMessage(message);
        dialog.btnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onLoadMapPinSuccess(ResultNewsMap.Result.MapList[] map_lists) {
        // The list is kept before any marker is added, because addMarker checks positions against
        // its length and the click listener indexes into it.
        mMapLists = map_lists;
        // Old markers are cleared so that each load replaces the pins instead of adding to them.
        mMap.clear();
        mMap.stopAnimation();
        if (map_lists.length > 0) {
            for (int i = 0; i < map_lists.length; i++) {
                addMarker(map_lists[i], i);
            }

            mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 8));

                    // Each marker's tag is its pin's index in mMapLists, set by addMarker.
                    int index = (int) marker.getTag();
                    new MapPinBottomDialog(getContext(), mMapLists[index], new MapPinBottomDialog.OnItemClickListener() {
                        @Override
                        public void onItemSelectedListener() {

                        }
                    }).show();

                    return true;
                }
            });

            //move location to province and show group
            if (selectedProvince != -1) {
                // The camera centres only on the first pin, at zoom 8, and the group sheet lists
                // all pins. If that pin has no coordinates, neither happens.
                String latitude = mMapLists[0].getLatitude();
                String longtitude = mMapLists[0].getLongtitude();
                if (latitude != null && !latitude.isEmpty()
                        && longtitude != null && !longtitude.isEmpty()) {

                    LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longtitude));
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 8));

                    new MapPinGroupBottomDialog(getContext(), mMapLists).show();
                }
            } else {
                // With all provinces selected, the view returns to the default point and zoom.
                LatLng latLng = new LatLng(13.7562314, 100.5029108);
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 6));
            }

        } else {
            // With no pins addMarker never runs, so this branch must end the loading state itself.
            mProgressDialog.dismiss();
            mapFragment.getView().setVisibility(View.VISIBLE);

            // The no-pin dialog is shown only while the fragment is visible to the user.
            if (isVisible) {
                showNoPinDialog();
            }
        }
    }

    /**
     * A pin whose coordinates or type id fail to parse is skipped. Only the pin at the last index,
     * skipped or not, dismisses the progress dialog and reveals the map.
     */
    private void addMarker(ResultNewsMap.Result.MapList map_list, int position) {
        try {
            LatLng latLng = new LatLng(Double.parseDouble(map_list.getLatitude()), Double.parseDouble(map_list.getLongtitude()));
            int res = MapUtils.getMapPin(Integer.parseInt(map_list.getNews_type_id()));
            mMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(res))).setTag(position);
        } catch (Exception e) {

        }

        // The loop calls this in index order, so the last index marks the end of the batch. For 3
        // pins, only position 2 ends the loading state.
        if (position == mMapLists.length - 1) {
            mProgressDialog.dismiss();
            mapFragment.getView().setVisibility(View.VISIBLE);
        }
    }

    private void showNoPinDialog() {
        final OneButtonDialog dialog = new OneButtonDialog(getContext());
        dialog.setMessage("ไม่มีเหตุสาธารณภัย");
        dialog.btnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                //when dialog dismissed, than call webservice for older filter
                if (selectedDisasterType != -1 || selectedProvince != -1) {
                    String disaster_type_id = "" + selectedDisasterType;
                    if (selectedDisasterType == -1) { // check if -1 has to default 1
                        disaster_type_id = "1";
                    }
                    if (selectedDisasterType == 14) { // check if dt id 14 has to default -1
                        selectedDisasterType = -1;
                        disaster_type_id = "1";
                    }
                    selectedProvince = -1;
                    //set all province
                    tvProvince.setText(getContext().getString(R.string.text_all_province));
                    mProgressDialog.show();
                    mPresenter.getMapPin(disaster_type_id, "");
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onProvinceSuccess(List<ResultProvince.Result.Province> province_list) {
        mProgressDialog.dismiss();
        // The picker opens preset with the current province. Choosing one reloads pins for that
        // province with the current disaster type, where -1 sends "1".
        new ProvinceDialog(getContext(), province_list, selectedProvince, new ProvinceDialog.OnItemClickListener() {
            @Override
            public void onItemSelectedListener(int id, String name) {
                selectedProvince = id;
                tvProvince.setText(name);
                //call map pin
                String disaster_type_id = selectedDisasterType + "";
                if (selectedDisasterType == -1) { // check if -1 has to default 1
                    disaster_type_id = "1";
                }
                String province_id = "" + selectedProvince;
                if (selectedProvince == -1) { // check if -1 has to default empty
                    province_id = "";
                }
                mapFragment.getView().setVisibility(View.GONE);
                mProgressDialog.show();
                mPresenter.getMapPin(disaster_type_id, province_id);
            }
        }).show();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // make sure fragment codes execute only if
        // the fragment is visible right now.
        this.isVisible = isVisibleToUser;
        // Before the map has come, onMapReady applies the shared map type instead.
        if (isVisibleToUser && !isFirstTime && mMap != null) {
            // The map type is read back from the shared field so that any change made there while
            // the fragment was hidden takes effect.
            selectedMapType = NewsMapActivity.map_type_id;
            setMapType(selectedMapType);
        }
    }
}
