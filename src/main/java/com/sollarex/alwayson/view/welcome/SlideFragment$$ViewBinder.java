/*
 * Wires the three views of the slide layout into a SlideFragment's fields and clears them again.
 * bind looks up each id in the source, failing if the view is missing, and casts it to the field's
 * type; unbind nulls the same three fields.
 */
package com.sollarex.alwayson.view.welcome;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sollarex.alwayson.R;

public class SlideFragment$$ViewBinder<T extends SlideFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.welcome_text, "field 'welcomeText'");
    target.welcomeText = finder.castView(view, R.id.welcome_text, "field 'welcomeText'");
    view = finder.findRequiredView(source, R.id.welcome_title_Text, "field 'welcomeTitleText'");
    target.welcomeTitleText = finder.castView(view, R.id.welcome_title_Text, "field 'welcomeTitleText'");
    view = finder.findRequiredView(source, R.id.slide_image, "field 'slideImage'");
    target.slideImage = finder.castView(view, R.id.slide_image, "field 'slideImage'");
  }

  /**
   * Run when the fragment's view is destroyed, so the fragment stops holding views from a
   * hierarchy that is gone.
   */
  @Override public void unbind(T target) {
    target.welcomeText = null;
    target.welcomeTitleText = null;
    target.slideImage = null;
  }
}
