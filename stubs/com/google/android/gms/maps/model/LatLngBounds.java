// Stand-in for Google Play services' com.google.android.gms.maps.model.LatLngBounds.
package com.google.android.gms.maps.model;

public final class LatLngBounds {

    public static final class Builder {

        private boolean mIncluded;

        public Builder include(LatLng point) {
            mIncluded = true;
            return this;
        }

        /**
         * @throws IllegalStateException when no point was included
         */
        public LatLngBounds build() {
            if (!mIncluded) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds();
        }
    }
}
