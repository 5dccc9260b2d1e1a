/*
 * A single-method callback handing one record of type T, a CacheRecord, to its caller.
 */
package app.storage.realm;

public interface RealmObjectCallback<T extends CacheRecord> {
    void onResult(T realmObject);
}
