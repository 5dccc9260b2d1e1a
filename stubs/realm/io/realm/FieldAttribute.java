// A plain in-memory stand-in for Realm Java's io.realm.FieldAttribute, for this project's build
// (no native engine).
package io.realm;

public enum FieldAttribute {
    PRIMARY_KEY
}
