/*
 * Adds Maybe support to SingleResultCallback; an empty completion does nothing.
 */
package app.net.callback;

import io.reactivex.MaybeObserver;

public abstract class ResultObserver<T> extends SingleResultCallback<T> implements MaybeObserver<T> {
    @Override
    public void onComplete() {

    }
}
