// A plain in-memory stand-in for Realm Java's io.realm.BaseRealm, for this project's build
// (no native engine): what Realm and DynamicRealm share. An instance is a handle on the store
// of its configuration; a write transaction holds the store's write lock until it ends.
package io.realm;

import java.io.Closeable;

public abstract class BaseRealm implements Closeable {
    final RealmConfiguration configuration;
    final RealmStore store;
    int refCount;
    private boolean closed;
    private int transactionDepth;

    BaseRealm(RealmConfiguration configuration, RealmStore store) {
        this.configuration = configuration;
        this.store = store;
    }

    public void beginTransaction() {
        store.beginWrite();
        transactionDepth++;
    }

    /** Ends the write transaction; change listeners hear about it afterwards. */
    public void commitTransaction() {
        transactionDepth--;
        store.commitWrite();
    }

    /** Ends the write transaction and puts the store back as it was when it began. */
    public void cancelTransaction() {
        transactionDepth--;
        store.cancelWrite();
    }

    public boolean isInTransaction() {
        return transactionDepth > 0;
    }

    public long getVersion() {
        return store.schemaVersion;
    }

    public boolean isClosed() {
        return closed;
    }

    /** Instances are counted like Realm's: the handle closes when its last user closes it. */
    @Override
    public void close() {
        synchronized (store) {
            if (closed) {
                return;
            }
            refCount--;
            if (refCount <= 0) {
                closed = true;
                store.released(this);
            }
        }
    }
}
