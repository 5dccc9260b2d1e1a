// A plain in-memory stand-in for Realm Java's io.realm.DynamicRealmObject, for this project's
// build (no native engine): a view of a stored object by field name.
package io.realm;

import java.util.List;

public class DynamicRealmObject extends RealmObject {
    final Object target;

    DynamicRealmObject(Object target) {
        this.target = target;
    }

    public String getString(String fieldName) {
        return (String) RealmStore.read(target, fieldName);
    }

    public int getInt(String fieldName) {
        return ((Number) RealmStore.read(target, fieldName)).intValue();
    }

    public boolean getBoolean(String fieldName) {
        return (Boolean) RealmStore.read(target, fieldName);
    }

    public DynamicRealmObject getObject(String fieldName) {
        Object value = RealmStore.read(target, fieldName);
        return value == null ? null : new DynamicRealmObject(value);
    }

    public void setString(String fieldName, String value) {
        RealmStore.write(target, fieldName, value);
    }

    public void setInt(String fieldName, int value) {
        RealmStore.write(target, fieldName, value);
    }

    public void setBoolean(String fieldName, boolean value) {
        RealmStore.write(target, fieldName, value);
    }

    /** Links the objects behind the given views; in a managed object the list becomes managed. */
    public void setList(String fieldName, RealmList<DynamicRealmObject> list) {
        RealmList<Object> objects = new RealmList<>();
        for (DynamicRealmObject element : (List<DynamicRealmObject>) list) {
            objects.items.add(element.target);
        }
        RealmStore store = RealmStore.storeOf(target);
        if (store != null) {
            store.adoptList(objects);
        }
        RealmStore.write(target, fieldName, objects);
    }
}
