/*
 * Base Single observer whose success does nothing and whose errors go to ServiceErrorHandler with
 * itself as the listener; subclasses override onSuccess and onUnknownError, and must call super
 * when overriding onError.
 */
package app.net.callback;

import androidx.annotation.CallSuper;

import io.reactivex.observers.DisposableSingleObserver;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SingleResultCallback<T> extends DisposableSingleObserver<T> implements UnknownErrorListener {
    @Override
    public void onSuccess(T t) {
        //do nothing
    }

    @CallSuper
    @Override
    public void onError(@NotNull Throwable e) {
        ServiceErrorHandler.INSTANCE.handle(e, this);
    }


    @Override
    public void onUnknownError(@Nullable Throwable e) {
        //do nothing
    }
}
