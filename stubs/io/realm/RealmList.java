// Stand-in for Realm Java's io.realm.RealmList: a list of linked objects in a stored object.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A plain list until the object holding it is stored; from then on it is managed and every
 * object added to it is stored too.
 */
public class RealmList<E extends RealmObject> extends ArrayList<E> {

    private transient Realm mRealm;

    public RealmQuery<E> where() {
        return new RealmQuery<>(this);
    }

    @Override
    public boolean add(E object) {
        storeIfManaged(object);
        return super.add(object);
    }

    @Override
    public boolean addAll(Collection<? extends E> objects) {
        for (E object : objects) {
            storeIfManaged(object);
        }
        return super.addAll(objects);
    }

    void manage(Realm realm) {
        mRealm = realm;
        for (E object : this) {
            realm.store(object);
        }
    }

    private void storeIfManaged(E object) {
        if (mRealm != null) {
            mRealm.store(object);
        }
    }
}
