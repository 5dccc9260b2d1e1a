// A plain in-memory stand-in for Realm Java's io.realm.RealmResults, for this project's build
// (no native engine). Live like Realm's: the query is evaluated again when the store has changed;
// on a looper thread, as Realm refreshes there, only by that thread's own writes or when the
// looper hears of another thread's commit. Iterating walks a snapshot, so deleting while
// iterating is safe.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class RealmResults<E> extends AbstractList<E> {
    private final BaseRealm realm;
    private final RealmStore store;
    private final Supplier<List<Object>> source;
    private final Predicate<Object> filter;
    private final Comparator<Object> order;
    private final boolean dynamic;
    boolean asyncPending;
    private List<E> rows;
    private long rowsAt = -1;
    /** The looper of the thread that reads the results; null for a thread without one. */
    final Looper looper = Looper.myLooper();

    RealmResults(BaseRealm realm, RealmStore store, Supplier<List<Object>> source, Predicate<Object> filter,
                 Comparator<Object> order, boolean dynamic) {
        this.realm = realm;
        this.store = store;
        this.source = source;
        this.filter = filter;
        this.order = order;
        this.dynamic = dynamic;
    }

    @SuppressWarnings("unchecked")
    List<E> evaluate() {
        List<Object> found = new ArrayList<>();
        for (Object object : source.get()) {
            if (filter.test(object)) {
                found.add(object);
            }
        }
        if (order != null) {
            found.sort(order);
        }
        if (dynamic) {
            found.replaceAll(DynamicRealmObject::new);
        }
        return (List<E>) found;
    }

    private List<E> rows() {
        if (store == null || rows == null || rowsAt != store.changeCount && (looper == null || store.isWriting())) {
            if (rows == null && store != null && looper != null) {
                store.show(this);
            }
            refresh();
        }
        return rows;
    }

    void refresh() {
        rowsAt = store == null ? -1 : store.changeCount;
        rows = evaluate();
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(rows()).iterator();
    }

    public boolean isValid() {
        return (realm == null || !realm.isClosed()) && (store == null || !store.deleted);
    }

    public E first() {
        List<E> current = rows();
        if (current.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return current.get(0);
    }

    public boolean deleteAllFromRealm() {
        List<E> current = new ArrayList<>(rows());
        if (store != null) {
            store.delete(current);
        }
        return !current.isEmpty();
    }

    /** Async results: the first listener added gets the loaded results on the next loop turn. */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (store == null) {
            return;
        }
        store.addListener(this, listener);
        if (asyncPending) {
            asyncPending = false;
            Looper looper = Looper.myLooper();
            if (looper != null) {
                new Handler(looper).post(() -> store.deliverLoaded(this));
            } else {
                store.deliverLoaded(this);
            }
        }
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (store != null) {
            store.removeListener(this, listener);
        }
    }

    public void removeAllChangeListeners() {
        if (store != null) {
            store.removeListener(this, null);
        }
    }
}
