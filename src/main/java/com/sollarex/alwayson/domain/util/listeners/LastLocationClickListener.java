/*
 * Callback that receives the Result behind a clicked last-location entry.
 */
package com.sollarex.alwayson.domain.util.listeners;

import com.sollarex.alwayson.domain.model.Result;

public interface LastLocationClickListener {

    void onLocationClick(Result location);

}
