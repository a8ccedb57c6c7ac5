// Stand-in for the RxPermissions library's com.tbruyelle.rxpermissions.RxPermissions: reports
// whether permissions are granted (the system permission dialog is the host's part).
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import rx.Observable;

public class RxPermissions {

    private final Context mContext;

    private RxPermissions(Context context) {
        mContext = context;
    }

    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    /**
     * Emits once, on subscription, whether every permission is granted.
     */
    public Observable<Boolean> request(String... permissions) {
        return Observable.defer(() -> Observable.just(allGranted(permissions)));
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
