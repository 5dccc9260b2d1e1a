package app.storage.realm;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.by.butter.camera.realm.PersistenceMigration;

import app.common.PasteurLog;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

/**
 * RealmPersistence is used to manage all the persistent data and mange them into RealmConfiguration.
 * Anyone can call interfaces in RealmPersistence to get objects and save objects
 */
public class RealmPersistence {
    public static final String TAG = "RealmPersistence";
    /**
     * A separate file from RealmCache's "butter.realm", so the two stores and their delete flags
     * are kept apart.
     */
    public static final String DB_FILE_NAME = "butter.persistence.realm";

    public static Realm realm;
    public static Context context;
    public static RealmConfiguration config;
    public static RealmHandlerThread looperThread;
    public static RealmQueryHelper queryHelper;
    public static RealmFileManager fileManager;

    public static void init(Context c) {
        PasteurLog.info(TAG, "init");

        // Keeps the application context, so a static field never holds an Activity passed in as c.
        RealmPersistence.context = c.getApplicationContext();

        // init realm
        Realm.init(c);
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder()
                .name(DB_FILE_NAME).schemaVersion(16).modules(new PersistenceMigration.PersistenceModule(), new Object[0]).migration(new PersistenceMigration())
                .initialData(new BuiltinDataTransaction());
        config = builder.build();

        // remove or reset the old version of the cache database file if necessary
        fileManager = new RealmFileManager(config);
        // With threshold 2, a cachedSize of -1, 0 or 1 takes the delete path. A size of 2 or more
        // is kept unless flagged. hasDeleteFlag runs only when the size is 2 or more.
        if (fileManager.getCachedSize() < 2 || fileManager.hasDeleteFlag()) {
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
            // while queryHelper is rebuilt.
            looperThread = new RealmHandlerThread(config);
        }
        queryHelper = new RealmQueryHelper(context, realm, looperThread);
    }

    public static boolean deleteRealmFile() {
        // Returns true when no file exists. False means a DeleteFlag was written for the next
        // init.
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
        // Passes 0 as cacheSize, unlike queryListLimited.
        return queryHelper.queryList(realm, cls, 0, threads);
    }

    /** The record of cls as the backend serves it now; it is stored too. */
    public static <T extends PersistableRecord> Single<T> update(Class<T> cls, @Nullable Scheduler threads) {
        return queryHelper.update(cls, threads);
    }

    public static <T extends CacheRecord> Single<? extends T> queryListLimited(Realm realm, Class<T> cls, int cacheSize, @Nullable Scheduler threads) {
        return queryHelper.queryList(realm, cls, cacheSize, threads);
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

    public static <T extends PersistableRecord> void clearType(Class<T> cls) {
        queryHelper.clearType(cls);
    }

    public static long getFileSize() {
        return fileManager.getFileSize(context);
    }

    //region ButterPersistence API
    public static Realm openRealm() {
        // Calls Realm.getInstance(config) on every call instead of returning the instance kept by init.
        return Realm.getInstance(config);
    }
    //endregion
}
