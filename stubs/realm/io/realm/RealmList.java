// A plain in-memory stand-in for Realm Java's io.realm.RealmList, for this project's build (no
// native engine). Unmanaged it is a plain list; once a store holds it (as a field of a managed
// object), objects added to it are copied into the store, by primary key where they have one.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;

public class RealmList<E> extends AbstractList<E> {
    final ArrayList<E> items = new ArrayList<>();
    transient RealmStore store;

    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        for (E object : objects) {
            items.add(object);
        }
    }

    @SuppressWarnings("unchecked")
    private E managed(E element) {
        if (store == null) {
            return element;
        }
        store.changeCount++;
        return (E) store.adopt(element);
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    /** The first element; defaultValue when the list is empty. */
    public E first(E defaultValue) {
        return items.isEmpty() ? defaultValue : items.get(0);
    }

    @Override
    public void add(int index, E element) {
        items.add(index, managed(element));
        modCount++;
    }

    @Override
    public E set(int index, E element) {
        return items.set(index, managed(element));
    }

    /** Only unlinks the object; it stays in the store. */
    @Override
    public E remove(int index) {
        modCount++;
        if (store != null) {
            store.changeCount++;
        }
        return items.remove(index);
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(null, store, () -> new ArrayList<>(items), false);
    }

    public RealmResults<E> sort(String fieldName) {
        return where().sort(fieldName).findAll();
    }
}
