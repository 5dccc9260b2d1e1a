// A plain in-memory stand-in for Realm Java's io.realm.Realm, for this project's build (no
// native engine). getInstance gives one counted instance per thread and configuration path, all
// on the same in-memory store; a fresh store runs the configuration's initial data first.
package io.realm;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class Realm extends BaseRealm {
    static volatile File defaultDirectory;

    Realm(RealmConfiguration configuration, RealmStore store) {
        super(configuration, store);
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    /** Remembers the app's files folder: the directory of the configurations built afterwards. */
    public static synchronized void init(Context context) {
        defaultDirectory = context.getFilesDir();
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        RealmStore store = RealmStore.open(configuration);
        Realm realm;
        boolean fresh;
        synchronized (store) {
            realm = store.realms.get(Thread.currentThread());
            if (realm == null) {
                realm = new Realm(configuration, store);
                store.realms.put(Thread.currentThread(), realm);
                store.open.add(realm);
            }
            realm.refCount++;
            fresh = store.schemaVersion < 0;
            if (fresh) {
                store.schemaVersion = configuration.schemaVersion;
            }
        }
        if (fresh && configuration.initialData != null) {
            realm.executeTransaction(configuration.initialData);
        }
        return realm;
    }

    /** Drops the store of the configuration; throws while an instance of it is open. */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        return RealmStore.delete(configuration);
    }

    public static boolean compactRealm(RealmConfiguration configuration) {
        return RealmStore.compact(configuration);
    }

    /** Runs the transaction inside a write transaction; on any throwable it is cancelled. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealm(E object) {
        return (E) store.copy(object, false, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        return copyAll(objects, false);
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return (E) store.copy(object, true, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        return copyAll(objects, true);
    }

    public void insertOrUpdate(RealmModel object) {
        store.copy(object, true, new IdentityHashMap<>());
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmModel> List<E> copyAll(Iterable<E> objects, boolean update) {
        Map<Object, Object> done = new IdentityHashMap<>();
        List<E> managed = new ArrayList<>();
        for (E object : objects) {
            managed.add((E) store.copy(object, update, done));
        }
        return managed;
    }

    /** A plain unmanaged copy of a stored object and of the objects it links to. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E object) {
        return (E) RealmStore.detach(object, new IdentityHashMap<>());
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        Map<Object, Object> done = new IdentityHashMap<>();
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add((E) RealmStore.detach(object, done));
        }
        return copies;
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E createObject(Class<E> clazz) {
        return (E) store.create(clazz, false, null);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, store, () -> store.objects(clazz), false);
    }

    public void delete(Class<? extends RealmModel> clazz) {
        store.deleteAll(clazz);
    }
}
