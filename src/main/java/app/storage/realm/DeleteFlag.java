package app.storage.realm;

import io.realm.annotations.PrimaryKey;

import io.realm.RealmObject;
import app.bubble.proxy.z4;

/**
 * DeleteFlag marks a realm file that could not be deleted directly;
 * when it is found on the next start, the file is deleted.
 */
public class DeleteFlag extends RealmObject implements z4 {
    @PrimaryKey
    public int key;

    /**
     * Every flag is built with key 0, so all flags share one primary key value.
     */
    public DeleteFlag() {
        e(0);
    }

    @Override
    public void e(int key) {
        this.key = key;
    }

    @Override
    public int z() {
        return key;
    }
}
