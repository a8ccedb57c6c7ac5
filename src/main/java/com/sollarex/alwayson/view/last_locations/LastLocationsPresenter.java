/*
 * Marks the last-locations presenter as a plain BasePresenter that adds no methods of its own.
 */
package com.sollarex.alwayson.view.last_locations;

import com.sollarex.alwayson.view.base.BasePresenter;

public interface LastLocationsPresenter extends BasePresenter {}
