// Stand-in for the simple-location-tracker library's fr.quentinklein.slt.LocationTracker: listens
// to android.location.LocationManager's GPS and network providers.
package fr.quentinklein.slt;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public abstract class LocationTracker {

    private static final long TIMEOUT_MS = 60 * 1000;
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final LocationManager mLocationManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTimeout = this::onTimeout;
    private final LocationListener mListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            mHandler.removeCallbacks(mTimeout);
            onLocationFound(location);
        }
    };

    public LocationTracker(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Requests updates from the providers that exist; onTimeout runs when no fix came within 60 s.
     * Without the location permission no fix comes.
     */
    public void startListening() {
        for (String provider : PROVIDERS) {
            if (mLocationManager.getAllProviders().contains(provider)) {
                try {
                    mLocationManager.requestLocationUpdates(provider, 0, 0, mListener, Looper.getMainLooper());
                } catch (SecurityException e) {
                    // No permission: this provider gives nothing.
                }
            }
        }
        mHandler.postDelayed(mTimeout, TIMEOUT_MS);
    }

    public void stopListening() {
        mLocationManager.removeUpdates(mListener);
        mHandler.removeCallbacks(mTimeout);
    }

    public abstract void onLocationFound(Location location);

    public abstract void onTimeout();
}
