/*
 * Stand-in for Google Maps' BitmapDescriptor (no map renderer or Play services here): the image a
 * marker would be drawn with, kept as the resource id it came from.
 */
package com.google.android.gms.maps.model;

public class BitmapDescriptor {

    private final int mResourceId;

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }

    public int getResourceId() {
        return mResourceId;
    }
}
