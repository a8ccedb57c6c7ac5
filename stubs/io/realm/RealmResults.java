// Stand-in for Realm Java's io.realm.RealmResults: the live result list of a query.
package io.realm;

import java.util.AbstractList;
import java.util.Iterator;

/**
 * Re-runs its query on each access, so readers see later changes to the store.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final RealmQuery<E> mQuery;

    RealmResults(RealmQuery<E> query) {
        mQuery = query;
    }

    @Override
    public E get(int location) {
        return mQuery.run().get(location);
    }

    @Override
    public int size() {
        return mQuery.run().size();
    }

    @Override
    public Iterator<E> iterator() {
        return mQuery.run().iterator();
    }
}
