// A plain in-memory stand-in for Realm Java's io.realm.RealmModel, for this project's build
// (no native engine). Marker interface of the model classes.
package io.realm;

public interface RealmModel {
}
