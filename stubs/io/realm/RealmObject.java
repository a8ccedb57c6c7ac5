// Stand-in for Realm's io.realm.RealmObject (Realm Java): the base class of stored model classes.
package io.realm;

/**
 * Has no instance fields, so Gson sees only the model class's own fields.
 */
public abstract class RealmObject {
}
