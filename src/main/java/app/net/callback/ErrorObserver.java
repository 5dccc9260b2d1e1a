/*
 * Completable observer that passes each error to ServiceErrorHandler with itself as the listener;
 * subclasses override onUnknownError to receive unclassified failures, and must call super when
 * overriding onError to keep that path.
 */
package app.net.callback;

import androidx.annotation.CallSuper;

import io.reactivex.observers.DisposableCompletableObserver;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ErrorObserver extends DisposableCompletableObserver implements UnknownErrorListener {

    @CallSuper
    @Override
    public void onError(@NotNull Throwable e) {
        ServiceErrorHandler.INSTANCE.handle(e, this);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onUnknownError(@Nullable Throwable e) {

    }
}
