/*
 * Implements the empty FAQ interactor contract, only storing the Context it is given.
 */
package com.sollarex.alwayson.view.faq;

import android.content.Context;

public class FaqInteractorImpl implements FaqInteractor {

    private final Context mContext;

    public FaqInteractorImpl(Context context) {
        mContext = context;
    }
}
