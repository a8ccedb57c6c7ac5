/*
 * Callback that delivers an Android Location once one is found.
 */
package com.sollarex.alwayson.domain.util.listeners;

import android.location.Location;

public interface OnLocationFound {

    void foundLocation(Location location);

}
