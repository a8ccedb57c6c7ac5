/*
 * Presenter contract for the contacts screen, adding the add-contact FAB handler.
 */
package com.sollarex.alwayson.view.contacts;

import com.sollarex.alwayson.view.base.BasePresenter;

public interface ContactsPresenter extends BasePresenter {

    void onAddContactFabClicked();
}
