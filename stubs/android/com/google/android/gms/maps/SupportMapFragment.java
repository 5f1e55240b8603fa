/*
 * Stand-in for Google Maps' SupportMapFragment: there is no map renderer or Play services here, so
 * the fragment's view is a plain FrameLayout in a flat land colour, and the fragment keeps one
 * GoogleMap for its life. getMapAsync calls back on the main looper once the view exists.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private GoogleMap mMap;
    private final List<OnMapReadyCallback> mPendingCallbacks = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mMap == null) {
            mMap = new GoogleMap(inflater.getContext().getApplicationContext());
        }
        FrameLayout mapView = new FrameLayout(inflater.getContext());
        mapView.setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xD8));
        return mapView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (OnMapReadyCallback callback : mPendingCallbacks) {
            deliverMap(callback);
        }
        mPendingCallbacks.clear();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (getView() == null) {
            mPendingCallbacks.add(callback);
        } else {
            deliverMap(callback);
        }
    }

    private void deliverMap(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(mMap);
            }
        });
    }
}
