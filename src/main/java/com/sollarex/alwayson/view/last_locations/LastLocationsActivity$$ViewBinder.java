/*
 * Connects LastLocationsActivity to its layout. bind looks up the toolbar, the locations list, the
 * empty-state text and the progress bar by id and casts each into its field, and unbind sets the
 * same four to null. It attaches no click listeners.
 */
package com.sollarex.alwayson.view.last_locations;

import android.view.View;

import butterknife.ButterKnife;

import com.sollarex.alwayson.R;

public class LastLocationsActivity$$ViewBinder<T extends LastLocationsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // Each lookup is required, so a layout that lacks any of these ids fails as soon as bind runs.
    view = finder.findRequiredView(source, R.id.last_locations_recycler_view, "field 'lastLocationsRecyclerView'");
    target.lastLocationsRecyclerView = finder.castView(view, R.id.last_locations_recycler_view, "field 'lastLocationsRecyclerView'");
    view = finder.findRequiredView(source, R.id.last_locations_empty_text, "field 'lastLocationsEmptyText'");
    target.lastLocationsEmptyText = finder.castView(view, R.id.last_locations_empty_text, "field 'lastLocationsEmptyText'");
    view = finder.findRequiredView(source, R.id.last_locations_progress_bar, "field 'lastLocationsProgressBar'");
    target.lastLocationsProgressBar = finder.castView(view, R.id.last_locations_progress_bar, "field 'lastLocationsProgressBar'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.lastLocationsRecyclerView = null;
    target.lastLocationsEmptyText = null;
    target.lastLocationsProgressBar = null;
  }
}
