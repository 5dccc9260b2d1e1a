/*
 * Checks where BuiltinFilterSchema takes a filter from. A Realm copy is stored first, and the
 * BackendRule server serves the fetched filter.
 */
package app.download.schema;

import static org.junit.Assert.assertEquals;

import app.storage.realm.RealmPersistence;

import com.by.butter.camera.entity.privilege.Filter;

import io.realm.Realm;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class BuiltinFilterSchemaTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    @Test
    public void onlyABuiltinFilterIsTakenFromTheStore() {
        Filter stale = new Filter();
        stale.setId("sample-filter-1");
        stale.setName("Stored copy");
        // Stores a filter under the sample id with a name that differs from the server's, so the
        // test can tell which source a result came from.
        try (Realm realm = RealmPersistence.openRealm()) {
            realm.executeTransaction(r -> r.copyToRealmOrUpdate(stale));
        }

        // Id 1 resolves to the built-in filter named Original.
        Filter builtin = (Filter) new BuiltinFilterSchema("1").resolve().blockingGet();
        assertEquals("Original", builtin.getName());

        // The sample id still resolves to the server's filter: the stored copy named Stored copy
        // is not used.
        Filter fetched = (Filter) new BuiltinFilterSchema("sample-filter-1").resolve().blockingGet();
        assertEquals("Sample filter 1", fetched.getName());
    }
}
