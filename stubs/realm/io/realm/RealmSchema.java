// A plain in-memory stand-in for Realm Java's io.realm.RealmSchema, for this project's build
// (no native engine): the store's record of its classes, as the dynamic API edits it.
package io.realm;

public class RealmSchema {
    private final RealmStore store;

    RealmSchema(RealmStore store) {
        this.store = store;
    }

    public RealmObjectSchema get(String className) {
        return store.schemas().get(className);
    }

    public RealmObjectSchema create(String className) {
        RealmObjectSchema schema = new RealmObjectSchema(store, className);
        store.schemas().put(className, schema);
        return schema;
    }

    /** Drops the class from the record and its objects from the store. */
    public void remove(String className) {
        store.schemas().remove(className);
        Class<?> type = store.classNamed(className);
        if (type != null) {
            store.deleteAll(type);
        }
    }

    public boolean contains(String className) {
        return store.schemas().containsKey(className);
    }
}
