/*
 * Wraps the results from osResults.b() in a w subclass whose element count is computed once and
 * then reused, and whose isLoaded and load report true without doing any work. The sort and where
 * overrides throw an UnsupportedOperationException that names the method and points callers back
 * to the collection the snapshot came from.
 */
package app.bubble.proxy;

import io.realm.internal.OsResults;
import io.realm.internal.UncheckedRow;

import java.util.Locale;

/**
 * A collection snapshot whose size is cached after the first call; sorting and querying are not supported.
 */
public class OrderedRealmCollectionSnapshot<E> extends w<E> {

    /**
     * -1 means the count has not been read yet; after the first size() call the stored value is
     * returned even if super.size() would now give a different number.
     */
    public int cachedSize = -1;

    public OrderedRealmCollectionSnapshot(a_2 realm, OsResults osResults, Class<E> clazz) {
        super(realm, osResults.b(), clazz);
    }

    public OrderedRealmCollectionSnapshot(a_2 realm, OsResults osResults, String className) {
        super(realm, osResults.b(), className);
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public boolean load() {
        return true;
    }

    @Override
    public int size() {
        if (cachedSize == -1) {
            cachedSize = super.size();
        }
        return cachedSize;
    }

    @Override
    public OrderedRealmCollectionSnapshot<E> e() {
        a.f();
        return this;
    }

    @Override
    public boolean g() {
        a.g();
        UncheckedRow first = e.j();
        return first != null && first.c() && e.d();
    }

    @Override
    public boolean h() {
        a.g();
        UncheckedRow last = e.e();
        return last != null && last.c() && e.c();
    }

    // Overriding methods that we do not support.

    @Override
    @Deprecated
    public n0<E> i() {
        throw unsupportedOperation("where");
    }

    @Override
    public boolean j() {
        return super.j();
    }

    @Override
    public o0<E> a(String field, r0 sortOrder) {
        throw unsupportedOperation("sort");
    }

    @Override
    public o0<E> b(String field) {
        throw unsupportedOperation("sort");
    }

    @Override
    public o0<E> a(String firstFieldName, r0 firstSortOrder, String secondFieldName, r0 secondSortOrder) {
        throw unsupportedOperation("sort");
    }

    @Override
    public o0<E> a(String[] fieldNames, r0[] sortOrders) {
        throw unsupportedOperation("sort");
    }

    @Override
    public void a(int index) {
        a.g();
        if (e.a(index).c()) {
            e.a((long) index);
        }
    }

    /**
     * Locale.US keeps the message format the same on every device; for "sort" the text reads
     * 'sort()' is not supported by OrderedRealmCollectionSnapshot. Call 'sort()' on the original
     * 'RealmCollection' instead.
     */
    private UnsupportedOperationException unsupportedOperation(String methodName) {
        return new UnsupportedOperationException(String.format(Locale.US,
            "'%s()' is not supported by OrderedRealmCollectionSnapshot. " +
                "Call '%s()' on the original 'RealmCollection' instead.", methodName, methodName));
    }
}
