/*
 * Stand-in for Google Maps' CameraUpdate (no map renderer or Play services here): the camera
 * target and zoom that GoogleMap.moveCamera or animateCamera moves to.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {

    final LatLng mTarget;
    final float mZoom;

    CameraUpdate(LatLng target, float zoom) {
        mTarget = target;
        mZoom = zoom;
    }
}
