/*
 * Wires the virtual fence screen's views into a VirtualFenceActivity. Each required view is looked
 * up by resource id and cast into the matching field on the target. For the five buttons, a click
 * listener is also attached that calls the activity's handler method. bind must run before any of
 * these fields are read. unbind nulls the same six fields so the activity no longer holds the
 * views. The description strings name the field and method for the library's error message when a
 * required view is absent from the layout.
 */
package com.sollarex.alwayson.view.virtual_fence;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sollarex.alwayson.R;

public class VirtualFenceActivity$$ViewBinder<T extends VirtualFenceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.fence_1km_button, "field 'fence1kmButton' and method 'fence1kmClicked'");
    target.fence1kmButton = finder.castView(view, R.id.fence_1km_button, "field 'fence1kmButton'");
    // A debouncing listener is used so rapid repeat taps are dropped rather than calling the
    // handler several times in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fence1kmClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.fence_5km_button, "field 'fence5kmButton' and method 'fence5kmClicked'");
    target.fence5kmButton = finder.castView(view, R.id.fence_5km_button, "field 'fence5kmButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fence5kmClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.fence_10km_button, "field 'fence10kmButton' and method 'fence10kmClicked'");
    target.fence10kmButton = finder.castView(view, R.id.fence_10km_button, "field 'fence10kmButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fence10kmClicked();
      }
    });
    // The save and edit buttons get the same lookup, cast and listener treatment as the three
    // radius buttons.
    view = finder.findRequiredView(source, R.id.save_fab, "field 'saveFab' and method 'saveFabClicked'");
    target.saveFab = finder.castView(view, R.id.save_fab, "field 'saveFab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveFabClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.edit_fab, "field 'editFab' and method 'editFabClicked'");
    target.editFab = finder.castView(view, R.id.edit_fab, "field 'editFab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editFabClicked();
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listeners set in bind stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.fence1kmButton = null;
    target.fence5kmButton = null;
    target.fence10kmButton = null;
    target.saveFab = null;
    target.editFab = null;
  }
}
