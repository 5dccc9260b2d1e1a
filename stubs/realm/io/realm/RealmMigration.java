// A plain in-memory stand-in for Realm Java's io.realm.RealmMigration, for this project's build
// (no native engine). A fresh in-memory store has no older schema, so the store never calls it.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
