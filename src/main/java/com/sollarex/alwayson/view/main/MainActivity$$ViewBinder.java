/*
 * Links MainActivity to its layout. bind looks up eight views by id, stores each in the matching
 * activity field, and attaches debounced listeners that call onPanicButton and the three option
 * handlers; unbind sets the eight fields back to null.
 */
package com.sollarex.alwayson.view.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sollarex.alwayson.R;

/**
 * Fills the view fields of MainActivity and wires its click handlers. Every lookup is required,
 * so a missing id fails at bind time with the quoted description.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.navigation_view, "field 'navigationView'");
    target.navigationView = finder.castView(view, R.id.navigation_view, "field 'navigationView'");
    // The id and the field have different names, and the description names the field, so a failure
    // points to drawerLayout.
    view = finder.findRequiredView(source, R.id.drawer, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer, "field 'drawerLayout'");
    // The panic button is both a field and a click target, so a single lookup fills the field and
    // also carries the listener.
    view = finder.findRequiredView(source, R.id.panic_button, "field 'panicButton' and method 'onPanicButton'");
    target.panicButton = finder.castView(view, R.id.panic_button, "field 'panicButton'");
    // Each DebouncingOnClickListener drops taps that come too soon after an accepted one, so a
    // quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPanicButton();
      }
    });
    // deviceRecyclerView and the layouts that follow are plain fields with no listeners.
    view = finder.findRequiredView(source, R.id.device_recycler_view, "field 'deviceRecyclerView'");
    target.deviceRecyclerView = finder.castView(view, R.id.device_recycler_view, "field 'deviceRecyclerView'");
    view = finder.findRequiredView(source, R.id.devices_layout, "field 'devicesLayout'");
    target.devicesLayout = finder.castView(view, R.id.devices_layout, "field 'devicesLayout'");
    view = finder.findRequiredView(source, R.id.options_layout, "field 'optionsLayout'");
    target.optionsLayout = finder.castView(view, R.id.options_layout, "field 'optionsLayout'");
    view = finder.findRequiredView(source, R.id.device_progress_bar_layout, "field 'deviceProgressBarLayout'");
    target.deviceProgressBarLayout = finder.castView(view, R.id.device_progress_bar_layout, "field 'deviceProgressBarLayout'");
    // The three option views are looked up only for their listeners; the activity holds no field
    // for them, so unbind leaves them alone.
    view = finder.findRequiredView(source, R.id.option_block, "method 'onOptionsBlock'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onOptionsBlock();
      }
    });
    view = finder.findRequiredView(source, R.id.option_message, "method 'onOptionsSendMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onOptionsSendMessage();
      }
    });
    view = finder.findRequiredView(source, R.id.option_last_location, "method 'onOptionsLastLocations'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Like the other handlers, this one runs on the main thread, because Android delivers view
        // clicks there.
        target.onOptionsLastLocations();
      }
    });
  }

  /**
   * Only the fields are cleared. The click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.navigationView = null;
    target.drawerLayout = null;
    target.panicButton = null;
    target.deviceRecyclerView = null;
    target.devicesLayout = null;
    target.optionsLayout = null;
    target.deviceProgressBarLayout = null;
  }
}
