/*
 * Stand-in for Google Maps' Marker (no map renderer or Play services here): a marker that
 * GoogleMap.addMarker placed, holding its position, icon and the app's tag.
 */
package com.google.android.gms.maps.model;

public class Marker {

    private final LatLng mPosition;
    private final BitmapDescriptor mIcon;
    private Object mTag;

    public Marker(MarkerOptions options) {
        mPosition = options.getPosition();
        mIcon = options.getIcon();
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }
}
