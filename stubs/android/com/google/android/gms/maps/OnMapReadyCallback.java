/*
 * Stand-in for Google Maps' OnMapReadyCallback (no map renderer or Play services here): receives
 * the GoogleMap that SupportMapFragment.getMapAsync hands out.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
