/*
 * Shows disaster pins on a Google map, filtered by disaster type, and opens a detail dialog for a
 * tapped pin. onCreateView finds the child map fragment and requests the map asynchronously.
 * onMapReady then sets the camera and map type and starts the first pin load through
 * AdvanceNewsMapPresenter, which reports back through onLoadMapPinSuccess, onDisaterTypeSuccess or
 * onError. The type picker first fetches the type list, then reloads the pins for the chosen type.
 * The starting filter and the map type are read from static fields of NewsMapActivity, and the map
 * type is also written back there.
 */
package com.syrinex.dpm.reporter.NewsMap.AdvanceNewsMap;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syrinex.dpm.reporter.Main.MainActivity;
import com.syrinex.dpm.reporter.Model.ResultDisaterType;
import com.syrinex.dpm.reporter.NewsMap.Model.ResultAdvanceMap;
import com.syrinex.dpm.reporter.NewsMap.NewsMapActivity;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.BaseFragment.BaseFragment;
import com.syrinex.dpm.reporter.UI.Dialog.HazardTypeDialog.HazardTypeDialog;
import com.syrinex.dpm.reporter.UI.Dialog.MapPinDialog.AdvanceMapPinBottomDialog;
import com.syrinex.dpm.reporter.UI.Dialog.MapPinDialog.AdvanceMapPinGroupBottomDialog;
import com.syrinex.dpm.reporter.UI.Dialog.MapSettingBottomDialog;
import com.syrinex.dpm.reporter.UI.Dialog.OneButtonDialog;
import com.syrinex.dpm.reporter.UI.Dialog.ProgressDialog;
import com.syrinex.dpm.reporter.Utils.MapUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

/**
 * Advance news map tab. The map stays hidden until a pin load ends, and again while a new type
 * filter loads. selectedDisasterType -1 means all types.
 */
public class AdvanceNewsMapFragment extends BaseFragment implements OnMapReadyCallback, AdvanceNewsMapInterface.ViewModel {

    private View mView;

    // View
    private LinearLayout spnType;
    private TextView tvType;
    private ImageView imvMapFilter;

    // Map
    private GoogleMap mMap;
    /**
     * Holds the pins from the last load. Each marker's tag is an index into this array, so it must
     * stay the array the current markers were built from; onLoadMapPinSuccess assigns it before
     * adding markers.
     */
    private ResultAdvanceMap.Result.MapList[] mMapLists;
    private SupportMapFragment mapFragment;

    // Type
    private int selectedDisasterType = -1;
    /**
     * Uses the map type codes read by setMapType: 1 normal, 2 satellite, 3 terrain, 4 hybrid. It
     * starts at 1, matching the default of NewsMapActivity.map_type_id.
     */
    private int selectedMapType = 1;
    /**
     * Cleared by the first pin load that succeeds, with or without pins; onError leaves it set. It
     * keeps the very first empty result silent and holds back setUserVisibleHint until then.
     */
    private boolean isFirstTime = true;

    // Util
    private ProgressDialog mProgressDialog;
    private AdvanceNewsMapPresenter mPresenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_advance_news_map, container, false);
        // initView must run before setUpMap, because setUpMap shows the progress dialog that
        // initView creates, and onMapReady calls the presenter built there.
        initView();
        onClickListener();
        setUpMap();
        return mView;
    }

    private void initView() {
        // View
        spnType = mView.findViewById(R.id.spnType_advNewsMapFrg);
        tvType = mView.findViewById(R.id.tvType_advNewsMapFrg);
        imvMapFilter = mView.findViewById(R.id.imvFilterMap_advNewsMapFrg);

        // Util
        mProgressDialog = new ProgressDialog(getContext());
        // The presenter keeps this fragment as its view and returns each request's outcome through
        // the ViewModel methods below.
        mPresenter = new AdvanceNewsMapPresenter(getContext(), AdvanceNewsMapFragment.this);
    }

    private void onClickListener() {
        // Type
        spnType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This progress dialog stays up until onDisaterTypeSuccess or onError dismisses
                // it.
                mProgressDialog.show();
                mPresenter.getDisaterType();

            }
        });

        imvMapFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens with the current map type and type filter preselected.
                MapSettingBottomDialog mapSettingBottomDialog = new MapSettingBottomDialog(getContext(), false, selectedMapType, selectedDisasterType, new MapSettingBottomDialog.OnItemClickListener() {
                    @Override
                    public void onOkButtonClick(int mapType, int disasterNewsType) {
                        selectedMapType = mapType;
                        // Also stored in the activity's static field, which onMapReady and
                        // setUserVisibleHint read back later.
                        NewsMapActivity.map_type_id = mapType;
                        selectedDisasterType = disasterNewsType;
                        // setMapType needs mMap, which is only set once onMapReady has run.
                        setMapType(mapType);
                    }
                });
                mapSettingBottomDialog.show();
            }
        });

    }

    ///////////////////////////////////////////////////////////// Event View /////////////////////////////////////////////////////////////

    private void setUpMap() {
        // Dismissed by onLoadMapPinSuccess or onError when the first pin load ends.
        mProgressDialog.show();
        // The map comes from the layout's child fragment. It is hidden until onLoadMapPinSuccess
        // or onError shows it.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_advNewsMapFrg);
        // onMapReady is called later, once the map is ready; the hide on the next line takes
        // effect right away.
        mapFragment.getMapAsync(this);
        mapFragment.getView().setVisibility(View.GONE);

    }

    /**
     * Any code outside 1 to 4 leaves the current map type unchanged. For example, 3 switches the
     * map to terrain.
     */
    private void setMapType(int mapType) {
        switch (mapType) {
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
            default:
                break;
        }
    }

    /**
     * Parses the pin's latitude, longitude and type id as text and picks the icon for that type
     * with MapUtils.getMapPin. If anything throws, such as a non-numeric coordinate, that pin gets
     * no marker. The other markers keep their own index tags, so a tap still finds the right entry
     * in mMapLists.
     */
    private void addMarker(ResultAdvanceMap.Result.MapList mapList, int index) {
        try {
            double lat = Double.parseDouble(mapList.getLatitude());
            double lng = Double.parseDouble(mapList.getLongtitude());

            LatLng latLng = new LatLng(lat, lng);
            Marker marker = mMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(MapUtils.getMapPin(Integer.parseInt(mapList.getStayalert_type_id())))));
            marker.setTag(index);
        } catch (Exception e) {

        }
    }

    /**
     * Called when a load returns no pins. While isFirstTime is set, it only clears the flag and
     * shows no dialog; every later empty load shows the message.
     */
    private void showNoPinDialog() {
        if(!isFirstTime) {
            OneButtonDialog oneButtonDialog = new OneButtonDialog(getContext());
            oneButtonDialog.setMessage("ไม่มีเหตุสาธารณภัย");
            oneButtonDialog.btnOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    oneButtonDialog.dismiss();
                    // If a type filter was on, confirming resets it to all types and reloads every
                    // pin; with no filter the dialog just closes. Example: filter 5 returns
                    // nothing, so the filter becomes -1, the label is reset, and
                    // getAdvanceMapPin("") is called.
                    if(selectedDisasterType != -1) {
                        selectedDisasterType = -1;
                        tvType.setText(getContext().getString(R.string.text_all_type));
                        mProgressDialog.show();
                        mPresenter.getAdvanceMapPin("");
                    }
                }
            });
            oneButtonDialog.show();
        } else {
            isFirstTime = false;
        }
    }

    ///////////////////////////////////////////////////////////// VIEW /////////////////////////////////////////////////////////////

    @Override
    @SuppressLint("MissingPermission")
    public void onMapReady(GoogleMap googleMap) {

        // Set variable
        mMap = googleMap;

        // Map setting: the my-location layer only while a location permission is held
        mMap.setMyLocationEnabled(MapUtils.checkMapPermission(getContext()));
        mMap.setOnMyLocationChangeListener(null);

        // Before any pins arrive, the camera starts at a fixed point at zoom 6; each non-empty
        // load restores this same view.
        LatLng latLng = new LatLng(13.7562314, 100.5029108);
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 6.0F));

        // Load disaster map
        if(NewsMapActivity.type_id == -1 || NewsMapActivity.province_id != -1) {
            mPresenter.getAdvanceMapPin("");
        } else {
            selectedDisasterType = NewsMapActivity.type_id;
            mPresenter.getAdvanceMapPin("" + selectedDisasterType);
            tvType.setText(NewsMapActivity.type_name);
        }

        // 1 is the normal type the map already shows, so only a different stored value needs
        // applying.
        if(NewsMapActivity.map_type_id != 1) {
            selectedMapType = NewsMapActivity.map_type_id;
            setMapType(selectedMapType);
        }

    }

    @Override
    public void onLoadMapPinSuccess(ResultAdvanceMap.Result.MapList[] mapLists) {
        mProgressDialog.dismiss();
        mMapLists = mapLists;
        // Removes the previous markers, so a reload with a new filter replaces the pins instead of
        // adding to them.
        mMap.clear();
        if (mapLists.length > 0) {
            if (isFirstTime) {
                isFirstTime = false;
            }
            LatLng latLng = new LatLng(13.7562314, 100.5029108);
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 6.0F));

            // With a type filter on, a group dialog listing every loaded pin also opens.
            if(selectedDisasterType != -1)
            {
                AdvanceMapPinGroupBottomDialog advanceMapPinGroupBottomDialog = new AdvanceMapPinGroupBottomDialog(getContext(), mMapLists);
                advanceMapPinGroupBottomDialog.show();
            }

            // Each marker is tagged with i so a tap leads back to mMapLists[i].
            for (int i = 0; i < mapLists.length; i++) {
                addMarker(mapLists[i], i);
            }

            mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 8.0F));
                    // Reads the tag set in addMarker, an index into the current mMapLists. The
                    // next load replaces the array and clears these markers together.
                    int pos = (int) marker.getTag();

                    AdvanceMapPinBottomDialog advanceMapPinBottomDialog = new AdvanceMapPinBottomDialog(getContext(), mMapLists[pos], new AdvanceMapPinBottomDialog.OnItemClickListener() {
                        @Override
                        public void onItemSelectedListener() {
                            Intent intent = new Intent(getContext(), MainActivity.class);

                            // Starts MainActivity as a fresh task, clearing the existing back
                            // stack, and passes ACTIVE_PAGE 3 as an extra.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("ACTIVE_PAGE", 3);

                            startActivity(intent);

                        }
                    });

                    advanceMapPinBottomDialog.show();

                    // Returning true consumes the tap, so the map's default marker handling does
                    // not run and the zoom to 8 above is used instead.
                    return true;
                }
            });

        } else {
            showNoPinDialog();
        }

        // Reached on both branches, so an empty result also shows the map.
        mapFragment.getView().setVisibility(View.VISIBLE);
    }

    ///////////////////////////////////////////////////////////// Load Data /////////////////////////////////////////////////////////////

    @Override
    public void onDisaterTypeSuccess(ArrayList<ResultDisaterType.DisaterType> disaterTypes) {
        mProgressDialog.dismiss();
        // Show type dialog
        HazardTypeDialog hazardDialog = new HazardTypeDialog(getContext(), true, disaterTypes, selectedDisasterType, new HazardTypeDialog.OnItemClickListener() {
            @Override
            public void onItemSelectedListener(int type_id, String type_name) {
                selectedDisasterType = type_id;
                tvType.setText(type_name);

                // -1 means all types and is sent as an empty id; any other id is sent as decimal
                // text, so 5 becomes "5".
                String disasterTypeId = type_id != -1 ? type_id + "" : "";
                // The map is hidden while reloading and shown again in onLoadMapPinSuccess or
                // onError.
                mapFragment.getView().setVisibility(View.GONE);
                mProgressDialog.show();
                mPresenter.getAdvanceMapPin(disasterTypeId);
            }
        });
        hazardDialog.show();
    }

    ///////////////////////////////////////////////////////////// Error Event /////////////////////////////////////////////////////////////
    @Override
    public void onError(String message) {
        mProgressDialog.dismiss();
        // A failed pin load shows the map again, as it stands.
        mapFragment.getView().setVisibility(View.VISIBLE);
        final OneButtonDialog oneButtonDialog = new OneButtonDialog(getContext());
        oneButtonDialog.setTitle(R.string.text_sorry_err_msg);
        // The presenter passes null when the request itself fails, so that case gets the default
        // error text.
        oneButtonDialog.setMessage(message == null ? getResources().getString(R.string.text_default_err_msg) : message);
        oneButtonDialog.btnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oneButtonDialog.dismiss();
            }
        });
        oneButtonDialog.show();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Once the first pin load has returned, becoming visible re-reads
        // NewsMapActivity.map_type_id and applies it, so a value written there since then takes
        // effect.
        if (isVisibleToUser && !isFirstTime) {
            selectedMapType = NewsMapActivity.map_type_id;
            setMapType(selectedMapType);

        }
    }
}
