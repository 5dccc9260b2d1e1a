/*
 * Checks what happens when the Realm store is deleted while an instance is open: deleteRealmFile
 * refuses, sets a delete flag, the flagged store reports size zero, and the flag is also stored as
 * a DeleteFlag record readable from a fresh instance.
 */
package app.storage.realm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RealmPersistenceTest {

    @Test
    public void aStoreInUseIsFlaggedForDeletionInstead() {
        assertFalse(RealmPersistence.fileManager.hasDeleteFlag());

        // The store is open (the application keeps an instance), so it can't be deleted now.
        assertFalse(RealmPersistence.deleteRealmFile());
        assertTrue(RealmPersistence.fileManager.hasDeleteFlag());
        assertTrue("a flagged store counts as empty", RealmPersistence.getFileSize() == 0);

        // The second instance is closed in finally, so the open count returns to what the
        // application holds even if the check fails.
        Realm realm = RealmPersistence.openRealm();
        try {
            assertTrue(realm.where(DeleteFlag.class).findFirst() != null);
        } finally {
            realm.close();
        }
    }
}
