/*
 * Stand-in for Google Maps' BitmapDescriptorFactory (no map renderer or Play services here): keeps
 * the resource a marker image is made from; nothing is decoded.
 */
package com.google.android.gms.maps.model;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
