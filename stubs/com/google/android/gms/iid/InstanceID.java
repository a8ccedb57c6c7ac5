// Stand-in for Google Play services' com.google.android.gms.iid.InstanceID (push registration is
// a host program): a registration token for this app install.
package com.google.android.gms.iid;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    public static InstanceID getInstance(Context context) {
        return new InstanceID();
    }

    /**
     * A new random token on each call.
     */
    public String getToken(String authorizedEntity, String scope) throws IOException {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
