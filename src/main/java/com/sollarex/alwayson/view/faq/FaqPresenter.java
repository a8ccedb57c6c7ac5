/*
 * Adds to the base presenter contract a handler for FAQ list clicks by position.
 */
package com.sollarex.alwayson.view.faq;

import com.sollarex.alwayson.view.base.BasePresenter;

public interface FaqPresenter extends BasePresenter {
    void onFaqListItemClick(int position);
}
