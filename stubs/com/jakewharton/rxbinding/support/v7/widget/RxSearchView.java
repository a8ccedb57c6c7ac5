// Stand-in for rxbinding-support-v7's com.jakewharton.rxbinding.support.v7.widget.RxSearchView
// (same style as the served rxbinding 0.4.0 RxTextView).
package com.jakewharton.rxbinding.support.v7.widget;

import android.support.v7.widget.SearchView;

import rx.Observable;
import rx.android.MainThreadSubscription;

public final class RxSearchView {

    private RxSearchView() {
    }

    /**
     * Emits the current query at once, then each change. Subscribe on the main thread; the view's
     * query text listener is cleared on unsubscribe.
     */
    public static Observable<CharSequence> queryTextChanges(final SearchView view) {
        return Observable.create(subscriber -> {
            MainThreadSubscription.verifyMainThread();
            view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(newText);
                        return true;
                    }
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }
            });
            subscriber.add(new MainThreadSubscription() {
                @Override
                protected void onUnsubscribe() {
                    view.setOnQueryTextListener(null);
                }
            });
            subscriber.onNext(view.getQuery());
        });
    }
}
