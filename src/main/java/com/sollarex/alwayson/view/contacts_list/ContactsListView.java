package com.sollarex.alwayson.view.contacts_list;

import com.sollarex.alwayson.domain.util.listeners.EmailSelectorListener;
import com.sollarex.alwayson.view.base.BaseView;

import java.util.List;

import rx.Observable;

/**
 * Address-book list with a search box; a contact with several e-mails asks which one to save.
 */
public interface ContactsListView extends BaseView.BaseProgressView {

    void setRecyclerAdapter(ContactsListAdapter contactsListAdapter);

    void showEmailSelectorDialog(List<String> emailList, EmailSelectorListener listener);

    /**
     * Emits the current query, then each change. Valid once the options menu exists.
     */
    Observable<CharSequence> registerSearchViewObservable();

    void setAdapterFilter(String text);
}
