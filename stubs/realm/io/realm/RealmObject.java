// A plain in-memory stand-in for Realm Java's io.realm.RealmObject, for this project's build
// (no native engine). A model object is managed while the store holds it; deleting it from the
// store makes it invalid. Its own fields are transient, so Gson and the store skip them.
package io.realm;

import java.util.Collections;

public abstract class RealmObject implements RealmModel {
    transient RealmStore realmStore;
    transient boolean realmRemoved;

    public boolean isValid() {
        return RealmStore.isValid(this);
    }

    public boolean isManaged() {
        return RealmStore.storeOf(this) != null;
    }

    /** Store reads are synchronous, so an object is always loaded. */
    public boolean isLoaded() {
        return true;
    }

    public void deleteFromRealm() {
        RealmStore store = RealmStore.storeOf(this);
        if (store != null) {
            store.delete(Collections.singletonList(this));
        }
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        addChangeListener((E) this, listener);
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> void removeChangeListener(RealmChangeListener<E> listener) {
        removeChangeListener((E) this, listener);
    }

    public void removeAllChangeListeners() {
        removeAllChangeListeners(this);
    }

    public static <E extends RealmModel> boolean isValid(E object) {
        return RealmStore.isValid(object);
    }

    /** The listener hears of each committed change of the object, and of its deletion. */
    public static <E extends RealmModel> void addChangeListener(E object, RealmChangeListener<E> listener) {
        RealmStore store = RealmStore.storeOf(object);
        if (store != null) {
            store.addListener(RealmStore.unwrap(object), listener);
        }
    }

    public static <E extends RealmModel> void removeChangeListener(E object, RealmChangeListener<E> listener) {
        RealmStore store = RealmStore.storeOf(object);
        if (store != null) {
            store.removeListener(RealmStore.unwrap(object), listener);
        }
    }

    public static <E extends RealmModel> void removeAllChangeListeners(E object) {
        RealmStore store = RealmStore.storeOf(object);
        if (store != null) {
            store.removeListener(RealmStore.unwrap(object), null);
        }
    }
}
