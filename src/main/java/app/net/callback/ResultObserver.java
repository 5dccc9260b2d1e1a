package app.net.callback;

import j.a.v;

/**
 * Adds the v interface to SingleResultCallback and makes onComplete a no-op.
 */
public abstract class ResultObserver<T> extends SingleResultCallback<T> implements v<T> {
    @Override
    public void onComplete() {

    }
}
