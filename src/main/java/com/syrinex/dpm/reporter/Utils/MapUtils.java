/*
 * Checks and requests location permission, reads a current location from the network and GPS
 * providers, and maps disaster type codes to pin images. Its state is static and shared:
 * getCurrentLocation stores the LocationManager that the single listener later uses to unregister
 * itself, and the listener saves its first fix through setLocation. getCurrentLocation therefore
 * has to run before any update reaches the listener. The location calls assume permission was
 * already granted via askForMapPermission or checked with checkMapPermission.
 */
package com.syrinex.dpm.reporter.Utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.syrinex.dpm.reporter.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapUtils {

    /**
     * Minimum distance in metres between updates, passed to requestLocationUpdates.
     */
    public static final int LOCATION_UPDATE_MIN_DISTANCE = 1;
    /**
     * Minimum interval in milliseconds between updates, passed to requestLocationUpdates.
     */
    public static final int LOCATION_UPDATE_MIN_TIME = 1000;

    private static LocationManager mLocationManager;
    private static Location mLocation;

    private static GoogleMap mGoogleMap;

    public static void askForMapPermission(Context context) {
        // A request is made only when neither fine nor coarse location is granted; holding either
        // one skips it, matching checkMapPermission.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            // The context must be an Activity or this cast throws; the answer arrives in that
            // Activity's permission-result callback with request code 100.
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission
                            .ACCESS_COARSE_LOCATION}, 100);
        }
    }

    /**
     * One listener instance is registered for both providers, so removeUpdates on it cancels both
     * registrations after the first non-null fix, making it a one-shot listener.
     */
    private static LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                setLocation(location);
                getLocationManager().removeUpdates(getLocationListener());
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    public static LocationListener getLocationListener() {
        return mLocationListener;
    }

    public static LocationManager getLocationManager() {
        return mLocationManager;
    }

    /**
     * True when either permission is granted, so coarse-only access counts as permitted.
     */
    public static boolean checkMapPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED;
    }

    private static void drawMarker(Location location) {
        // Does nothing while no map is held; otherwise the map is cleared first so only one marker
        // remains, then the camera zooms to level 12 on it.
        if (mGoogleMap != null) {
            mGoogleMap.clear();
            LatLng pos = new LatLng(location.getLatitude(), location.getLongitude());
            mGoogleMap.addMarker(new MarkerOptions()
                    .position(pos)
                    .title("Current Position"));
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(pos, 12.0f));
        }
    }

    @SuppressLint("MissingPermission")
    public static Location getCurrentLocation(Context context) {
        // Replaces the shared manager on every call; the listener reaches it through
        // getLocationManager when it unregisters.
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsStatus = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkStatus = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        Location location = null;
        // Example: network on and GPS off gives the network's cached fix, which may be null; both
        // off skips registration entirely and returns null.
        if (gpsStatus || networkStatus) {
            if (networkStatus) {
                // Registering before reading the cache means a fresh fix later reaches setLocation
                // even though this call returns only the cached value.
                mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                        LOCATION_UPDATE_MIN_TIME, LOCATION_UPDATE_MIN_DISTANCE, mLocationListener);
                location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (gpsStatus) {
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        LOCATION_UPDATE_MIN_TIME, LOCATION_UPDATE_MIN_DISTANCE, mLocationListener);
                // When GPS is enabled its last-known value replaces the network one, unless GPS
                // has none.
                Location gpsLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (gpsLocation != null) location = gpsLocation;
            }
        }
        // Null when no provider is enabled or neither enabled provider has a cached fix.
        if (location != null)
            return location;

        return null;
    }

    public static Location setLocation(Location location) {

        // The fix goes into a static field shared by all callers and is overwritten by each later
        // call.
        MapUtils.mLocation = location;
        return mLocation;
    }

    public static int getMapPin(int typeCode) {
        // Codes 1 to 15 each select a disaster pin; 0, negatives and anything above 15 get the
        // generic all-disasters pin.
        switch (typeCode) {
            case 1:
                return R.mipmap.pin_disaster_flood;
            case 2:
                return R.mipmap.pin_disaster_drought;
            case 3:
                return R.mipmap.pin_disaster_storm;
            case 4:
                return R.mipmap.pin_disaster_winter;
            case 5:
                return R.mipmap.pin_disaster_wildfire;
            case 6:
                return R.mipmap.pin_disaster_fire;

            case 7:
                return R.mipmap.pin_disaster_earthquake;

            case 8:
                return R.mipmap.pin_disaster_landslide;

            case 9:
                return R.mipmap.pin_disaster_building_collapse;

            case 10:
                return R.mipmap.pin_disaster_transport;

            case 11:
                return R.mipmap.pin_disaster_chemicals;

            case 12:
                return R.mipmap.pin_disaster_dangerous;

            case 13:
                return R.mipmap.pin_disaster_terrorism;

            case 14:
                return R.mipmap.pin_disaster_car;

            case 15:
                return R.mipmap.pin_disaster_more;

            default:
                return R.mipmap.pin_disaster_all;
        }
    }
}
