/*
 * Tied to one RealmConfiguration, it reads the file's schema version once at construction, reports
 * the file's size and deletes the file. When a direct delete fails, a DeleteFlag record is written
 * instead, and hasDeleteFlag lets startup code find it later and delete the file then.
 */
package app.storage.realm;

import android.content.Context;

import app.common.PasteurLog;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.DynamicRealm;

import java.io.File;

public class RealmFileManager {
    public static final String FILE_TAG = "RealmFile";

    public RealmConfiguration config;

    /**
     * Stays -1 when DynamicRealm.getInstance(config) returns null. That is below both init thresholds (14 and 2), so
     * such a file takes the delete path.
     */
    public long cachedSize = -1;

    public RealmFileManager(RealmConfiguration config) {
        this.config = config;

        // get file version number, and cache it
        DynamicRealm realm = DynamicRealm.getInstance(config);
        if (realm != null) {
            cachedSize = realm.getVersion();
            realm.close();
        }
    }

    private File getRealmFile(Context context) {
        return new File(context.getFilesDir(), config.getRealmFileName());
    }

    public long getCachedSize() {
        return cachedSize;
    }

    /**
     * Returns 0 both for a missing file and for a flagged one, so a flagged file counts as already
     * gone.
     */
    public long getFileSize(Context context) {
        File realm = getRealmFile(context);
        if (!realm.exists()) {
            return 0;
        }
        if (hasDeleteFlag()) {
            PasteurLog.info(FILE_TAG, "has delete flag, so return 0");
            return 0;
        }
        PasteurLog.info(FILE_TAG, "realm file size is " + realm.length());
        return realm.length();
    }

    public boolean deleteRealm(Context context) {
        File realm = getRealmFile(context);
        if (!realm.exists()) {
            // A missing file counts as a successful delete, and no flag is written.
            return true;
        }

        // try to delete the file directly
        boolean result = false;
        try {
            // Realm.deleteRealm throws IllegalStateException while any instance of this
            // configuration is still open; result then stays false and the flag path runs.
            result = Realm.deleteRealm(config);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        if (!result) {
            // add the deletion flag so the file is removed on the next start
            PasteurLog.info(FILE_TAG, "not deleted and add delete flag to database");
            // DeleteFlag's constructor always sets key 0, so copyToRealmOrUpdate keeps at most one
            // flag row however often this runs.
            Realm realm1 = Realm.getInstance(config);
            realm1.beginTransaction();
            realm1.copyToRealmOrUpdate(new DeleteFlag());
            realm1.commitTransaction();
            realm1.close();
        } else {
            PasteurLog.info(FILE_TAG, "delete it directly");
        }
        return result;
    }

    public boolean hasDeleteFlag() {
        boolean result;

        // Each call opens and closes its own instance, so it can run before any other instance
        // exists, as the init code does.
        Realm realm = Realm.getInstance(config);
        result = hasDeleteFlagIn(realm);
        realm.close();

        return result;
    }

    private boolean hasDeleteFlagIn(Realm realm) {
        DeleteFlag flag = realm.where(DeleteFlag.class).findFirst();
        return flag != null;
    }
}
