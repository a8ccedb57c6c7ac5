// Stand-in for the Android-ReactiveLocation library's
// pl.charmas.android.reactivelocation.ReactiveLocationProvider: location fixes from
// android.location.LocationManager as an RxJava 1 Observable.
package pl.charmas.android.reactivelocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;

import rx.Observable;
import rx.subscriptions.Subscriptions;

public class ReactiveLocationProvider {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Context mContext;

    public ReactiveLocationProvider(Context context) {
        mContext = context;
    }

    /**
     * Emits each fix of the GPS and network providers on the main thread until unsubscribed.
     * Without the location permission nothing is emitted.
     */
    public Observable<Location> getUpdatedLocation(LocationRequest locationRequest) {
        return Observable.create(subscriber -> {
            LocationManager locationManager =
                    (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(location);
                    }
                }
            };
            subscriber.add(Subscriptions.create(() -> locationManager.removeUpdates(listener)));
            for (String provider : PROVIDERS) {
                if (locationManager.getAllProviders().contains(provider)) {
                    try {
                        locationManager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
                    } catch (SecurityException e) {
                        // No permission: this provider gives nothing.
                    }
                }
            }
        });
    }
}
