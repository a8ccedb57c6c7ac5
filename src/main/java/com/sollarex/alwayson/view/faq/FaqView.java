/*
 * Extends the base progress-view contract with a call that installs the FAQ list adapter.
 */
package com.sollarex.alwayson.view.faq;

import com.sollarex.alwayson.view.base.BaseView;

public interface FaqView extends BaseView.BaseProgressView {
    void setFaqListAdapter(FaqRealmAdapter adapter);
}
