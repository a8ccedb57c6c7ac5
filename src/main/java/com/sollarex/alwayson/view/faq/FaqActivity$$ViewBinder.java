/*
 * Connects FaqActivity's annotated fields and click handler to its layout: bind looks up and
 * assigns the toolbar and list, then attaches an item listener, and unbind clears both fields.
 */
package com.sollarex.alwayson.view.faq;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.sollarex.alwayson.R;

public class FaqActivity$$ViewBinder<T extends FaqActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is missing from the layout,
    // instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.faq_list, "field 'faqList' and method 'onFaqListItemClick'");
    target.faqList = finder.castView(view, R.id.faq_list, "field 'faqList'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          // Only the clicked position is passed on.
          target.onFaqListItemClick(p2);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.faqList = null;
  }
}
