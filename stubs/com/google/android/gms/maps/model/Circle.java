// Stand-in for Google Play services' com.google.android.gms.maps.model.Circle: a circle on a
// GoogleMap stand-in.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {

    private final List<Circle> mMapCircles;
    private final LatLng mCenter;
    private final double mRadius;

    /**
     * @param mapCircles the map's list of circles, which remove() takes this one out of
     */
    public Circle(List<Circle> mapCircles, CircleOptions options) {
        mMapCircles = mapCircles;
        mCenter = options.mCenter;
        mRadius = options.mRadius;
    }

    public LatLng getCenter() {
        return mCenter;
    }

    public double getRadius() {
        return mRadius;
    }

    public void remove() {
        mMapCircles.remove(this);
    }
}
