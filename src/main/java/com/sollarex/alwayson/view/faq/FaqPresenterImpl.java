package com.sollarex.alwayson.view.faq;

import android.content.Context;

/**
 * The FAQ list needs no presenter work: the activity fills it and a row tap does nothing.
 */
public class FaqPresenterImpl implements FaqPresenter {

    private FaqView mView;

    public FaqPresenterImpl(FaqView view, Context context) {
        mView = view;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        mView = null;
    }

    @Override
    public void onFaqListItemClick(int position) {

    }
}
