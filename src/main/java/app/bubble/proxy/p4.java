/*
 * Declares, without implementing, methods that return or take a FeedAdapter, an int, five Strings,
 * a boolean and a raw RealmList.
 */
package app.bubble.proxy;

import app.feed.request.FeedAdapter;

import io.realm.RealmList;

/**
 * Realm-generated accessors of FeedRequestContext.
 */
public interface p4 {
    FeedAdapter G();

    void a(FeedAdapter adapter);

    int C();

    void f(int pageIndex);

    String p();

    void i(String value);

    String S();

    /**
     * Overloads p: one form returns a String, this one takes a String.
     */
    void p(String value);

    String K();

    void t(String value);

    String P();

    void m(String value);

    String R();

    void o(String value);

    boolean y();

    void a(boolean loaded);

    RealmList x();

    void c(RealmList images);
}
