/*
 * Binds the welcome screen's pager, register button and five indicator images into WelcomeActivity
 * fields, and routes clicks to the activity's handlers. Three views get click listeners: the
 * register button, the "already has account" text and the continue text. The two texts are looked
 * up only to attach listeners, so they get no field. unbind clears only the seven fields; the
 * listeners stay attached to their views.
 */
package com.sollarex.alwayson.view.welcome;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sollarex.alwayson.R;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.welcome_view_pager, "field 'welcomeViewPager'");
    target.welcomeViewPager = finder.castView(view, R.id.welcome_view_pager, "field 'welcomeViewPager'");
    // This lookup serves both the registerButton field and its click handler, so one view
    // reference is reused for both.
    view = finder.findRequiredView(source, R.id.register_button, "field 'registerButton' and method 'registerButtonClicked'");
    target.registerButton = finder.castView(view, R.id.register_button, "field 'registerButton'");
    // The debouncing listener drops extra clicks that arrive before the current one has been
    // handled, so a quick double tap calls registerButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.registerButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.indicator_image1, "field 'indicatorImage1'");
    target.indicatorImage1 = finder.castView(view, R.id.indicator_image1, "field 'indicatorImage1'");
    view = finder.findRequiredView(source, R.id.indicator_image2, "field 'indicatorImage2'");
    target.indicatorImage2 = finder.castView(view, R.id.indicator_image2, "field 'indicatorImage2'");
    view = finder.findRequiredView(source, R.id.indicator_image3, "field 'indicatorImage3'");
    target.indicatorImage3 = finder.castView(view, R.id.indicator_image3, "field 'indicatorImage3'");
    view = finder.findRequiredView(source, R.id.indicator_image4, "field 'indicatorImage4'");
    target.indicatorImage4 = finder.castView(view, R.id.indicator_image4, "field 'indicatorImage4'");
    view = finder.findRequiredView(source, R.id.indicator_image5, "field 'indicatorImage5'");
    target.indicatorImage5 = finder.castView(view, R.id.indicator_image5, "field 'indicatorImage5'");
    // Required even though no field is set: if the layout lacks this id, binding fails instead of
    // silently losing the handler.
    view = finder.findRequiredView(source, R.id.already_has_account_text, "method 'alreadyHasAccountClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.alreadyHasAccountClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.continue_text, "method 'continueClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.continueClicked();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners on the views still refer to the target.
   */
  @Override public void unbind(T target) {
    target.welcomeViewPager = null;
    target.registerButton = null;
    target.indicatorImage1 = null;
    target.indicatorImage2 = null;
    target.indicatorImage3 = null;
    target.indicatorImage4 = null;
    target.indicatorImage5 = null;
  }
}
