/*
 * Screen contract the presenter drives: switching between the list and the empty view, installing
 * the adapter, and opening a delete dialog that reports back to the given listener.
 */
package com.sollarex.alwayson.view.contacts;

import com.sollarex.alwayson.domain.util.listeners.DeleteContactListener;
import com.sollarex.alwayson.view.base.BaseView;

public interface ContactsView extends BaseView.BaseProgressView {
    void setEmptyViewVisibility(int visibility);
    void setRecyclerViewVisibility(int visibility);
    void setContactsAdapter(ContactsAdapter contactsAdapter);

    void showDeleteContactDialog(DeleteContactListener listener);
}
