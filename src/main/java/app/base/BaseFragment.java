package app.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.activity.BaseActivity;
import app.common.PasteurLog;
import app.model.CurrentRegion;
import app.tracking.PageTracker;

import com.by.butter.camera.permission.Permissions;

import app.permission.PermissionCallback;
import app.permission.PermissionChecker;

public abstract class BaseFragment extends b.n.a.d_2 implements PermissionCallback {

    public final String[] permissions;
    public final boolean requestOnNeeded;

    /**
     * This reads the annotation from getClass(), so it reflects the runtime subclass. With no
     * annotation, permissions is empty and the check still runs in b().
     */
    public BaseFragment() {
        Permissions defaultPermissions = getClass().getAnnotation(Permissions.class);
        if (defaultPermissions == null) {
            permissions = new String[0];
            requestOnNeeded = false;
        } else {
            permissions = defaultPermissions.value();
            requestOnNeeded = defaultPermissions.requestOnNeeded();
        }
    }

    @Override
    public boolean hasPermissions() {
        return PermissionChecker.Companion.hasPermissions(Y(), permissions);
    }

    @Override
    public void onPermissionGranted() {
        //override if needs
    }

    @Override
    public void onPermissionResult(boolean granted) {
        //override if needs
    }

    @Override
    public void a(Context context) {
        super.a(context);
        if (isLoggable()) {
            PasteurLog.print(new StringBuilder("onAttach: ").append(getPageName()).toString());
        }
    }

    @Nullable
    @Override
    public View a(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (isLoggable()) {
            PasteurLog.print(new StringBuilder("onCreateView: ").append(getPageName()).toString());
        }
        return super.a(inflater, container, savedInstanceState);
    }

    @Override
    public void a(View view, @Nullable Bundle bundle) {
        super.a(view, bundle);
        if (isLoggable()) {
            PasteurLog.print(new StringBuilder("onViewCreated: ").append(getPageName()).toString());
        }
    }

    @Override
    public void b(@Nullable Bundle savedInstanceState) {
        super.b(savedInstanceState);
        if (isLoggable()) {
            PasteurLog.print(new StringBuilder("onActivityCreated: ").append(getPageName()).toString());
        }

        // When requestOnNeeded is set, nothing is checked or requested here, and the subclass must
        // ask for permissions itself.
        if (requestOnNeeded) {
            return;
        }

        // If everything is already granted, onPermissionGranted() runs at once. Otherwise the
        // outcome comes back through a(int, String[], int[]).
        if (hasPermissions()) {
            onPermissionGranted();
        } else {
            PermissionChecker.Companion.requestPermissions(this, permissions);
        }
    }

    @Override
    public void a(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.a(requestCode, permissions, grantResults);
        // This re-checks every declared permission in this.permissions rather than only the ones
        // in this result.
        if (PermissionChecker.Companion.hasPermissions(Y(), this.permissions)) {
            onPermissionGranted();
        } else {
            // The value passed here is the rationale check, not a granted flag.
            onPermissionResult(PermissionChecker.Companion.shouldShowRationale(Y(), this.permissions));
        }
    }

    @Override
    public void e(Bundle outState) {
        super.e(outState);
        if (isLoggable()) {
            PasteurLog.print(new StringBuilder("onSaveInstanceState: ").append(getPageName()).toString());
        }
    }

    @Override
    public void c(@Nullable Bundle savedInstanceState) {
        super.c(savedInstanceState);
        if (isLoggable()) {
            PasteurLog.print(new StringBuilder("onCreate: ").append(getPageName()).append(", bundle:").append(savedInstanceState).toString());
        }
    }

    @Override
    public void f(@Nullable Bundle savedInstanceState) {
        super.f(savedInstanceState);
        if (isLoggable()) {
            PasteurLog.print(new StringBuilder("onViewStateRestored: ").append(getPageName()).toString());
        }
    }

    @Override
    public void d1() {
        super.d1();
        if (isLoggable()) {
            PasteurLog.print(new StringBuilder("start: ").append(getPageName()).toString());
        }
    }

    @Override
    public void c1() {
        super.c1();
        // This is gated by the same D0() check as the onPageEnd call in b1().
        if (D0()) {
            PageTracker.onPageStart(getPageName());
        }

        if (isLoggable()) {
            PasteurLog.print(new StringBuilder("onResume: ").append(getPageName()).toString());
        }
    }

    @Override
    public void b1() {
        super.b1();
        if (D0()) {
            PageTracker.onPageEnd(getPageName());
        }
        if (isLoggable()) {
            PasteurLog.print(new StringBuilder("onPause: ").append(getPageName()).toString());
        }
    }

    @Override
    public void e1() {
        super.e1();
        if (isLoggable()) {
            PasteurLog.print(new StringBuilder("onStop: ").append(getPageName()).toString());
        }
    }

    @Override
    public void Z0() {
        super.Z0();
        if (isLoggable()) {
            PasteurLog.print(new StringBuilder("onDestroyView: ").append(getPageName()).toString());
        }
    }

    @Override
    public void X0() {
        super.X0();
        if (isLoggable()) {
            PasteurLog.print(new StringBuilder("onDestroy: ").append(getPageName()).toString());
        }
    }

    @Override
    public void a1() {
        super.a1();
        if (isLoggable()) {
            PasteurLog.print(new StringBuilder("onDetach: ").append(getPageName()).toString());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isLoggable()) {
            PasteurLog.print(new StringBuilder("onConfigurationChanged: ").append(getPageName()).toString());
        }
    }

    /**
     * The page name appears in every log line and is passed to PageTracker.
     */
    public abstract String getPageName();

    public boolean shouldTrackPage() {
        return false;
    }

    /**
     * The flag is read on each call, so a change takes effect at the next lifecycle callback.
     */
    private boolean isLoggable() {
        return CurrentRegion.Companion.isLoggingEnabled();
    }

    /**
     * When the fragment is not active, the action is dropped rather than queued.
     */
    public void runOnUiThreadSafelyIfActive(Runnable action) {
        if (isActive()) {
            Y().runOnUiThread(action);
        }
    }

    /**
     * BaseActivity reports liveness through isAlive(), while any other activity falls back to
     * isFinishing().
     */
    public boolean isActive() {
        if (L0() || S0() || Y() == null) {
            return false;
        }
        Activity activity = Y();
        if (activity instanceof BaseActivity) {
            return ((BaseActivity) activity).isAlive();
        }
        return !activity.isFinishing();
    }
}
