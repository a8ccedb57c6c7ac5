// Stand-in for Realm Java's io.realm.Realm: an in-memory object store, one per process.
package io.realm;

import android.content.Context;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stores the objects themselves (copyToRealm keeps the instance it is given), so setters called on
 * a stored object are what later queries see. Change listeners run after each transaction.
 */
public final class Realm {

    private static final Realm sInstance = new Realm();

    private final Map<Class<?>, List<RealmObject>> mObjects = new HashMap<>();
    private final Set<RealmObject> mStored = Collections.newSetFromMap(new IdentityHashMap<>());
    private final List<Runnable> mChangeListeners = new ArrayList<>();

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm() {
    }

    /**
     * Empties the store and drops the listeners, so each application start gets a fresh store.
     */
    public static void init(Context context) {
        sInstance.deleteAll();
        sInstance.mChangeListeners.clear();
    }

    public static Realm getDefaultInstance() {
        return sInstance;
    }

    public void executeTransaction(Transaction transaction) {
        transaction.execute(this);
        notifyChangeListeners();
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
        notifyChangeListeners();
    }

    public void close() {
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>((List<E>) (List<?>) objectsOf(clazz));
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        store(object);
        return object;
    }

    public <E extends RealmObject> List<E> copyToRealm(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            stored.add(copyToRealm(object));
        }
        return stored;
    }

    /**
     * A new unmanaged instance with the same field values; RealmList fields get new lists holding
     * the same elements.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyFromRealm(E object) {
        try {
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            for (Field field : modelFields(object.getClass())) {
                Object value = field.get(object);
                if (value instanceof RealmList) {
                    RealmList<RealmObject> list = new RealmList<>();
                    list.addAll((RealmList<RealmObject>) value);
                    value = list;
                }
                field.set(copy, value);
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot copy " + object.getClass().getName(), e);
        }
    }

    public void clear(Class<? extends RealmObject> clazz) {
        delete(clazz);
    }

    public void delete(Class<? extends RealmObject> clazz) {
        List<RealmObject> objects = objectsOf(clazz);
        mStored.removeAll(objects);
        objects.clear();
    }

    public void deleteAll() {
        for (List<RealmObject> objects : mObjects.values()) {
            objects.clear();
        }
        mStored.clear();
    }

    /**
     * Each JSON object becomes an object of clazz through Gson, which is then stored.
     */
    public <E extends RealmObject> void createAllFromJson(Class<E> clazz, JSONArray json) {
        Gson gson = new Gson();
        try {
            for (int i = 0; i < json.length(); i++) {
                copyToRealm(gson.fromJson(json.getJSONObject(i).toString(), clazz));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    void addChangeListener(Runnable listener) {
        mChangeListeners.add(listener);
    }

    private void notifyChangeListeners() {
        for (Runnable listener : new ArrayList<>(mChangeListeners)) {
            listener.run();
        }
    }

    private List<RealmObject> objectsOf(Class<?> clazz) {
        List<RealmObject> objects = mObjects.get(clazz);
        if (objects == null) {
            objects = new ArrayList<>();
            mObjects.put(clazz, objects);
        }
        return objects;
    }

    /**
     * Stores the object unless it already is, then what it links to: RealmList fields (a null one
     * becomes an empty list) are bound to the store with their elements, RealmObject fields stored.
     */
    @SuppressWarnings("unchecked")
    void store(RealmObject object) {
        if (object == null || !mStored.add(object)) {
            return;
        }
        objectsOf(object.getClass()).add(object);
        try {
            for (Field field : modelFields(object.getClass())) {
                if (RealmList.class.isAssignableFrom(field.getType())) {
                    RealmList<RealmObject> list = (RealmList<RealmObject>) field.get(object);
                    if (list == null) {
                        list = new RealmList<>();
                        field.set(object, list);
                    }
                    list.manage(this);
                } else if (RealmObject.class.isAssignableFrom(field.getType())) {
                    store((RealmObject) field.get(object));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The non-static fields of a model class and its superclasses below RealmObject, accessible.
     */
    static List<Field> modelFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
