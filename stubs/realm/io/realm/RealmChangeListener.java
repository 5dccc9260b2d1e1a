// A plain in-memory stand-in for Realm Java's io.realm.RealmChangeListener, for this project's
// build (no native engine). Called after a committed write transaction changed what it watches.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
