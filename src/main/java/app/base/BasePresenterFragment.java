/*
 * Fragment base that holds a presenter handed in through accept and starts it at most once. The
 * start happens as soon as both the presenter is set and onActivityCreated has marked the view as
 * created, whichever comes last. The presenter is stopped in onDestroy, and a cache of
 * findViewById lookups is cleared whenever the view is destroyed.
 */
package app.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;

import app.config.Callback;
import app.config.Startable;

import java.util.HashMap;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BasePresenterFragment<T extends Startable> extends BaseFragment implements Callback<T> {

    @JvmField
    @Nullable
    public T presenter;
    public HashMap viewCache;
    public boolean viewCreated;
    public boolean presenterStarted;

    public BasePresenterFragment() {}

    @CallSuper
    @Override
    public void accept(@NotNull T presenter) {
        this.presenter = presenter;
        // A presenter accepted before onActivityCreated is only stored, and onActivityCreated
        // starts it later. A second accept after the start replaces the reference without starting
        // the new presenter.
        if (!presenterStarted) {
            if (viewCreated) {
                if (this.presenter != null) {
                    this.presenter.start();
                }
                presenterStarted = true;
            }
        }
    }

    @CallSuper
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set before the start check, so an accept arriving later starts the presenter
        // immediately.
        viewCreated = true;

        if (!presenterStarted) {
            if (presenter != null) {
                presenter.start();
                presenterStarted = true;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    @CallSuper
    @Override
    public void onDestroy() {
        // The presenter is stopped before super.onDestroy().
        if (presenter != null) {
            presenter.stop();
        }
        super.onDestroy();
    }

    public void clearCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Keys are autoboxed view ids. A lookup that finds nothing is cached as null and retried on
     * the next call, and the method returns null while the fragment has no view.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View v = getView();
            if (v == null) {
                return null;
            } else {
                view = v.findViewById(id);
                viewCache.put(id, view);
            }
        }

        return view;
    }
}
