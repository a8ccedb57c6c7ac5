// Stand-in for Google Play services' com.google.android.gms.common.api.Status: an error result.
package com.google.android.gms.common.api;

public final class Status {

    private final String mStatusMessage;

    public Status(String statusMessage) {
        mStatusMessage = statusMessage;
    }

    public String getStatusMessage() {
        return mStatusMessage;
    }
}
