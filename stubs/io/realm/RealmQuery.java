// Stand-in for Realm Java's io.realm.RealmQuery: equality conditions over stored objects.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Conditions name the model class's declared fields; a query runs over the live source list
 * (all stored objects of a class, or a RealmList) each time it is evaluated.
 */
public class RealmQuery<E extends RealmObject> {

    private final List<E> mSource;
    private final List<String> mFieldNames;
    private final List<Object> mValues;

    RealmQuery(List<E> source) {
        this(source, new ArrayList<>(), new ArrayList<>());
    }

    private RealmQuery(List<E> source, List<String> fieldNames, List<Object> values) {
        mSource = source;
        mFieldNames = fieldNames;
        mValues = values;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return addCondition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return addCondition(fieldName, value);
    }

    /**
     * The first match, or null when nothing matches.
     */
    public E findFirst() {
        List<E> matches = run();
        return matches.isEmpty() ? null : matches.get(0);
    }

    /**
     * Live results: the conditions given so far are re-run on each access.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<>(new RealmQuery<>(mSource, new ArrayList<>(mFieldNames),
                new ArrayList<>(mValues)));
    }

    List<E> run() {
        List<E> matches = new ArrayList<>();
        for (E object : new ArrayList<>(mSource)) {
            if (matches(object)) {
                matches.add(object);
            }
        }
        return matches;
    }

    private RealmQuery<E> addCondition(String fieldName, Object value) {
        mFieldNames.add(fieldName);
        mValues.add(value);
        return this;
    }

    private boolean matches(E object) {
        for (int i = 0; i < mFieldNames.size(); i++) {
            Object value = fieldValue(object, mFieldNames.get(i));
            Object expected = mValues.get(i);
            if (expected == null ? value != null : !expected.equals(value)) {
                return false;
            }
        }
        return true;
    }

    private static Object fieldValue(Object object, String fieldName) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // Looks in the superclass next.
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + fieldName + "' in "
                + object.getClass().getSimpleName());
    }
}
