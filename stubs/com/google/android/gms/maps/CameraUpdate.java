// Stand-in for Google Play services' com.google.android.gms.maps.CameraUpdate: a camera move.
package com.google.android.gms.maps;

public final class CameraUpdate {

    /** NaN keeps the map's current zoom. */
    final float mZoom;

    CameraUpdate(float zoom) {
        mZoom = zoom;
    }
}
