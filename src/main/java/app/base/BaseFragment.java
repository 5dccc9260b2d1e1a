/*
 * Base fragment that logs each lifecycle callback, reports page start and end to PageTracker, and
 * handles runtime permissions declared by a @Permissions annotation on the subclass. The
 * constructor reads that annotation once into the final permissions and requestOnNeeded fields.
 * Unless requestOnNeeded is set, onActivityCreated then checks or requests those permissions.
 * onRequestPermissionsResult routes the outcome to the two overridable callbacks. Every log line
 * is gated on isLoggable and names the page through the abstract getPageName, while isActive and
 * runOnUiThreadSafelyIfActive let callers skip UI work once the fragment or its activity is going
 * away.
 */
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
import app.model.AccountManager.CurrentRegion;
import app.tracking.PageTracker;

import com.by.butter.camera.permission.Permissions;

import app.permission.PermissionCallback;
import app.permission.PermissionChecker;

public abstract class BaseFragment extends androidx.fragment.app.Fragment implements PermissionCallback {

    public final String[] permissions;
    public final boolean requestOnNeeded;

    public BaseFragment() {
        // getClass() returns the concrete subclass, so the annotation is read from the subclass
        // declaration. With no annotation the array is empty, and the automatic check in
        // onActivityCreated still runs.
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
        // Checks against the attached activity; getActivity() is null before onAttach and after
        // onDetach.
        return PermissionChecker.Companion.hasPermissions(getActivity(), permissions);
    }

    /**
     * Called from onActivityCreated and onRequestPermissionsResult whenever the check on every
     * declared permission passes; it does nothing by default.
     */
    @Override
    public void onPermissionsGranted() {
        //override if needs
    }

    /**
     * Called only from onRequestPermissionsResult when the check fails; its argument is what
     * shouldShowRationale returns for the declared permissions.
     */
    @Override
    public void onPermissionResult(boolean granted) {
        //override if needs
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (isLoggable()) {
            PasteurLog.print(new StringBuilder("onAttach: ").append(getPageName()).toString());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (isLoggable()) {
            PasteurLog.print(new StringBuilder("onCreateView: ").append(getPageName()).toString());
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        if (isLoggable()) {
            PasteurLog.print(new StringBuilder("onViewCreated: ").append(getPageName()).toString());
        }
        // initViews runs after super.onViewCreated and the log line, so subclasses can look up
        // children of the view returned by onCreateView.
        initViews();
    }

    /** Sets up the views once onCreateView has made them; subclasses override it. */
    public void initViews() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isLoggable()) {
            PasteurLog.print(new StringBuilder("onActivityCreated: ").append(getPageName()).toString());
        }

        // With requestOnNeeded set, nothing is checked or requested here and onPermissionsGranted
        // is not called from this path.
        if (requestOnNeeded) {
            return;
        }

        if (hasPermissions()) {
            onPermissionsGranted();
        } else {
            // The whole declared array is requested; the outcome is handled in
            // onRequestPermissionsResult below.
            PermissionChecker.Companion.request(getActivity(), permissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // this.permissions is the declared array, while the parameter of the same name holds only
        // this request's permissions, and grantResults is never read. The decision therefore rests
        // on a fresh check of every declared permission.
        if (PermissionChecker.Companion.hasPermissions(getActivity(), this.permissions)) {
            onPermissionsGranted();
        } else {
            onPermissionResult(PermissionChecker.Companion.shouldShowRationale(getActivity(), this.permissions));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (isLoggable()) {
            PasteurLog.print(new StringBuilder("onSaveInstanceState: ").append(getPageName()).toString());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isLoggable()) {
            PasteurLog.print(new StringBuilder("onCreate: ").append(getPageName()).append(", bundle:").append(savedInstanceState).toString());
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (isLoggable()) {
            PasteurLog.print(new StringBuilder("onViewStateRestored: ").append(getPageName()).toString());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isLoggable()) {
            PasteurLog.print(new StringBuilder("start: ").append(getPageName()).toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment whose user-visible hint is false is never reported as a page start.
        if (getUserVisibleHint()) {
            PageTracker.onPageStart(getPageName());
        }

        if (isLoggable()) {
            PasteurLog.print(new StringBuilder("onResume: ").append(getPageName()).toString());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume so each reported start can be closed by an end while the hint stays
        // true.
        if (getUserVisibleHint()) {
            PageTracker.onPageEnd(getPageName());
        }
        if (isLoggable()) {
            PasteurLog.print(new StringBuilder("onPause: ").append(getPageName()).toString());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isLoggable()) {
            PasteurLog.print(new StringBuilder("onStop: ").append(getPageName()).toString());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isLoggable()) {
            PasteurLog.print(new StringBuilder("onDestroyView: ").append(getPageName()).toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isLoggable()) {
            PasteurLog.print(new StringBuilder("onDestroy: ").append(getPageName()).toString());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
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
     * Called from most lifecycle callbacks and by page tracking, so it must return a value from
     * onAttach through onDetach.
     */
    public abstract String getPageName();

    public boolean onBackPressed() {
        return false;
    }

    private boolean isLoggable() {
        // Read on every call, so logging follows the current setting rather than one fixed at
        // construction.
        return CurrentRegion.isLoggingEnabled();
    }

    public void runOnUiThreadSafelyIfActive(Runnable action) {
        // When the fragment is not active the action is dropped, neither run nor queued.
        if (isActive()) {
            getActivity().runOnUiThread(action);
        }
    }

    public boolean isActive() {
        // A null activity means the fragment is not attached; isRemoving is true once a removal
        // has started.
        if (isRemoving() || isDetached() || getActivity() == null) {
            return false;
        }
        Activity activity = getActivity();
        // BaseActivity supplies its own liveness check; any other activity counts as active until
        // it starts finishing.
        if (activity instanceof BaseActivity) {
            return ((BaseActivity) activity).isAlive();
        }
        return !activity.isFinishing();
    }
}
