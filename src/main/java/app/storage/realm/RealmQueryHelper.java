package app.storage.realm;

import android.content.Context;

import androidx.annotation.Nullable;

import java.lang.reflect.InvocationTargetException;

import io.reactivex.Single;
import io.reactivex.Scheduler;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmResults;

/**
 * The queries of one store (the cache or the persistent one). A record that the store lacks is
 * fetched through its own getObservable and stored by the store's looper thread.
 */
public class RealmQueryHelper {
    public final Context context;
    public final Realm realm;
    public final RealmHandlerThread looperThread;

    public RealmQueryHelper(Context context, Realm realm, RealmHandlerThread looperThread) {
        this.context = context;
        this.realm = realm;
        this.looperThread = looperThread;
    }

    /**
     * The stored record of cls, or, when there is none, the one the backend serves, which is then
     * stored. Results arrive on threads when it is given.
     */
    public <T extends CacheRecord> Single<T> queryList(Realm realm, Class<T> cls, int cacheSize, @Nullable Scheduler threads) {
        T stored = realm.where(cls).findFirst();
        Single<T> result = stored != null ? Single.just(realm.copyFromRealm(stored)) : fetch(cls, cacheSize);
        return threads != null ? result.observeOn(threads) : result;
    }

    /** The record of cls fetched from the backend even when one is stored; it is stored too. */
    public <T extends CacheRecord> Single<T> update(Class<T> cls, @Nullable Scheduler threads) {
        Single<T> result = fetch(cls, 0);
        return threads != null ? result.observeOn(threads) : result;
    }

    public <T extends CacheRecord> RealmResults<T> queryAsync(Class<T> cls, boolean cacheIfRealmEmpty, boolean cacheAsync, RealmObjectCallback<T> callback) {
        return queryAsyncLimited(cls, 0, cacheIfRealmEmpty, cacheAsync, callback);
    }

    /**
     * Calls callback with the first stored record of cls each time the stored records change.
     * With cacheIfRealmEmpty, an empty store fetches the record from the backend; with
     * cacheAsync that fetch runs on the looper thread instead of the caller's.
     */
    public <T extends CacheRecord> RealmResults<T> queryAsyncLimited(Class<T> cls, int cacheSize, boolean cacheIfRealmEmpty, boolean cacheAsync, RealmObjectCallback<T> callback) {
        RealmResults<T> results = realm.where(cls).findAllAsync();
        results.addChangeListener(changed -> {
            if (!changed.isEmpty()) {
                callback.onResult(changed.first());
            }
        });
        if (cacheIfRealmEmpty && realm.where(cls).findFirst() == null) {
            if (cacheAsync) {
                looperThread.postCallback(context, (c, looperRealm) -> fetch(cls, cacheSize).subscribe(record -> { }, error -> { }));
            } else {
                fetch(cls, cacheSize).subscribe(record -> { }, error -> { });
            }
        }
        return results;
    }

    public <T extends CacheRecord> T findFirst(Class<T> cls) {
        return findFirstIn(realm, cls);
    }

    public <T extends CacheRecord> T findFirstIn(Realm realm, Class<T> cls) {
        return realm.where(cls).findFirst();
    }

    public <T extends CacheRecord> T findFirstLimited(Class<T> cls, int cacheSize) {
        return findFirst(cls);
    }

    public <T extends RealmModel> void clearType(Class<T> cls) {
        realm.executeTransaction(transaction -> transaction.delete(cls));
    }

    public <T extends CacheRecord> void clearLimited(Class<T> cls, int cacheSize) {
        clearType(cls);
    }

    @SuppressWarnings("unchecked")
    private <T extends CacheRecord> Single<T> fetch(Class<T> cls, int revision) {
        return ((Single<T>) newRecord(cls).getObservable(revision)).doOnSuccess(record ->
                looperThread.postCallback(context, (c, looperRealm) ->
                        looperRealm.executeTransaction(record::doTransaction)));
    }

    private static <T> T newRecord(Class<T> cls) {
        try {
            return cls.getDeclaredConstructor().newInstance();
        } catch (InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            throw new IllegalArgumentException(cls + " can't be created to fetch it", e);
        }
    }
}
