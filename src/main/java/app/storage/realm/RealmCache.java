package app.storage.realm;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.by.butter.camera.realm.CacheMigration;

import app.common.PasteurLog;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

/**
 * RealmCache is used to manage all the cached data and mange them into RealmConfiguration.
 * Anyone can call interfaces in RealmCache to get objects and save objects
 */
public class RealmCache {
    public static final String TAG = "RealmCache";
    public static final String DB_FILE_NAME = "butter.realm";

    /**
     * Static state set only by init(). Calls made before init() reach null fields.
     */
    public static Realm realm;
    public static RealmConfiguration config;
    public static Context context;
    public static RealmHandlerThread looperThread;
    public static RealmQueryHelper queryHelper;
    public static RealmFileManager fileManager;

    public static void init(Context c) {
        PasteurLog.info(TAG, "init");

        // Keeps the application context, so a static field never holds an Activity passed in as c.
        RealmCache.context = c.getApplicationContext();

        // init realm
        Realm.init(c);
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder()
                .name(DB_FILE_NAME).schemaVersion(38).modules(new CacheMigration.CacheModule(), new Object[0]).migration(new CacheMigration())
                .initialData(new InitialDataTransaction(context));
        config = builder.build();

        // remove or reset the old version of the cache database file if necessary
        fileManager = new RealmFileManager(config);
        // cachedSize is -1 when no version could be read. So -1 or 13 take the delete path, while
        // 14 skips it unless a delete flag is found. Because of short-circuiting, hasDeleteFlag
        // runs only when the size is 14 or more. This check runs before the realm field is
        // assigned.
        if (fileManager.getCachedSize() < 14 || fileManager.hasDeleteFlag()) {
            // if cached database version is smaller than some value, we just remove it.
            PasteurLog.info(TAG, "found delete flag and delete it");
            boolean result = false;
            try {
                // IllegalStateException is logged and init continues either way. The result is
                // only logged.
                result = Realm.deleteRealm(config);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            PasteurLog.info(TAG, "delete successful = " + result);
        }
        realm = Realm.getInstance(config);

        // create the handler thread only once
        if (looperThread == null) {
            // A later init() reuses the first thread, which keeps the config it was built with,
            // while queryHelper is rebuilt with the new realm.
            looperThread = new RealmHandlerThread(config);
        }
        // context is the application context stored above, not the caller's c.
        queryHelper = new RealmQueryHelper(context, realm, looperThread);
    }

    /**
     * Returns true when no file exists. False means a DeleteFlag was written, so the next init
     * removes the file.
     */
    public static boolean deleteRealmFile() {
        return fileManager.deleteRealm(context);
    }

    public static void registerCallback(@NonNull RealmHandlerThread.ContextRealmCallback callback) {
        // The callback gets the looper thread's realm, not the static realm.
        looperThread.postCallback(context, callback);
    }

    public static RealmConfiguration getConfig() {
        return config;
    }

    public static Realm getRealm() {
        return realm;
    }

    public static <T extends PersistableRecord> Single<T> queryList(Realm realm, Class<T> cls, @Nullable Scheduler threads) {
        // Passes 0 as cacheSize; the Limited variants pass the caller's value.
        return queryHelper.queryList(realm, cls, 0, threads);
    }

    public static <T extends PersistableRecord> RealmResults<T> queryAsync(Class<T> cls, RealmObjectCallback<T> callback) {
        // Defaults: cacheIfRealmEmpty true, cacheAsync false.
        return queryAsyncOptions(cls, true, false, callback);
    }

    public static <T extends PersistableRecord> RealmResults<T> queryAsyncOptions(
            Class<T> cls,
            boolean cacheIfRealmEmpty,
            boolean cacheAsync,
            RealmObjectCallback<T> callback) {
        return queryHelper.queryAsync(cls, cacheIfRealmEmpty, cacheAsync, callback);
    }

    public static <T extends PersistableRecord> T findFirst(Class<T> cls) {
        return queryHelper.findFirst(cls);
    }

    public static <T extends PersistableRecord> T findFirstIn(Realm realm, Class<T> cls) {
        return queryHelper.findFirstIn(realm, cls);
    }

    /**
     * The stored record of cls or, when none is stored, the one the backend serves, fetched now
     * (the caller waits) and stored; null when it can't be fetched.
     */
    public static <T extends CacheRecord> T get(Class<T> cls) {
        return queryHelper.queryList(realm, cls, 0, null).subscribeOn(Schedulers.io()).toMaybe().onErrorComplete().blockingGet();
    }

    /**
     * The stored record of cls; when none is stored, null, and the one the backend serves is
     * fetched ahead and stored, so a later read finds it.
     */
    public static <T extends CacheRecord> T load(Class<T> cls) {
        T stored = queryHelper.findFirst(cls);
        if (stored == null) {
            queryHelper.update(cls, null).subscribeOn(Schedulers.io()).subscribe(record -> { }, error -> PasteurLog.errorWithTrace(TAG, error));
        }
        return stored;
    }

    public static <T extends RealmModel> void clearType(Class<T> cls) {
        queryHelper.clearType(cls);
    }

    public static long getFileSize() {
        return fileManager.getFileSize(context);
    }

    //region ButterCache API
    public static Realm openRealm() {
        // Calls Realm.getInstance(config) on every call instead of returning the instance kept by init.
        return Realm.getInstance(config);
    }
    // endregion

    //region ButterCache Query API
    public static <T extends CacheRecord> T findFirstLimited(Class<T> clazz, int cacheSize) {
        return queryHelper.findFirstLimited(clazz, cacheSize);
    }

    public static <T extends CacheRecord> void clearLimited(Class<T> clazz, int cacheSize) {
        queryHelper.clearLimited(clazz, cacheSize);
    }

    public static <T extends CacheRecord> Single<T> queryLimited(Class<T> clazz, int cacheSize) {
        // Unlike queryListLimited, this always queries the static realm.
        return queryHelper.queryList(realm, clazz, cacheSize, io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public static <T extends CacheRecord> Single<T> queryListLimited(Realm realm, Class<T> cls, int cacheSize, @Nullable Scheduler threads) {
        return queryHelper.queryList(realm, cls, cacheSize, threads);
    }

    public static <T extends CacheRecord> RealmResults<T> queryAsyncLimited(
            Class<T> cls,
            int cacheSize,
            boolean cacheIfRealmEmpty,
            boolean cacheAsync,
            RealmObjectCallback<T> callback) {
        return queryHelper.queryAsyncLimited(cls, cacheSize, cacheIfRealmEmpty, cacheAsync, callback);
    }

    //endregion
}
