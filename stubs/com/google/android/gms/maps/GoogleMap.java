// Stand-in for Google Play services' com.google.android.gms.maps.GoogleMap (the map renderer is a
// host program on the phone): keeps what is drawn and the camera's zoom, so they can be read back.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Circle> mCircles = new ArrayList<>();
    private float mCameraZoom = 2;

    public interface CancelableCallback {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(mMarkers, options);
        mMarkers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(mCircles, options);
        mCircles.add(circle);
        return circle;
    }

    public void clear() {
        mMarkers.clear();
        mCircles.clear();
    }

    public void moveCamera(CameraUpdate update) {
        if (!Float.isNaN(update.mZoom)) {
            mCameraZoom = update.mZoom;
        }
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * The camera moves at once.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
    }

    /**
     * The phone's own location layer is drawn by the host; nothing to keep here.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    /** The markers on the map now, in the order they were added. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(mMarkers);
    }

    /** The circles on the map now, in the order they were added. */
    public List<Circle> getCircles() {
        return new ArrayList<>(mCircles);
    }

    public float getCameraZoom() {
        return mCameraZoom;
    }
}
