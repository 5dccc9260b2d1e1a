// A plain in-memory stand-in for Realm Java's io.realm.DynamicRealm, for this project's build
// (no native engine). It reaches the same store as Realm, naming classes by their simple names;
// opening it does not run the initial data, so a store it creates keeps version -1 until a typed
// Realm opens it.
package io.realm;

public class DynamicRealm extends BaseRealm {

    DynamicRealm(RealmConfiguration configuration, RealmStore store) {
        super(configuration, store);
    }

    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        RealmStore store = RealmStore.open(configuration);
        DynamicRealm realm = new DynamicRealm(configuration, store);
        synchronized (store) {
            realm.refCount = 1;
            store.open.add(realm);
        }
        return realm;
    }

    public RealmSchema getSchema() {
        return new RealmSchema(store);
    }

    public RealmQuery<DynamicRealmObject> where(String className) {
        return new RealmQuery<>(this, store, () -> store.objects(store.classNamed(className)), true);
    }

    public DynamicRealmObject createObject(String className, Object primaryKeyValue) {
        return new DynamicRealmObject(store.create(store.classNamed(className), true, primaryKeyValue));
    }

    public void delete(String className) {
        store.deleteAll(store.classNamed(className));
    }
}
