/*
 * Base activity that wires shared behaviour into every subclass lifecycle. The constructor reads a
 * Permissions annotation from the concrete class. onCreate then either checks and requests those
 * permissions at once or leaves that to the subclass, tracks the opening intent, and launches any
 * activity that IntentFactory resolves from it. Each setContentView overload also hooks up an
 * optional title bar. The resume, pause and start callbacks feed page tracking, stop playback and
 * start the helper.
 */
package app.base.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import androidx.fragment.app.FragmentActivity;

import app.common.activity.ActivityHelper;
import app.util2.IntentFactory;
import app.util2.NotificationUtil;
import app.common.player.ExoPlayerCoordinator;
import app.tracking.BehaviorTracker;
import app.tracking.PageTracker;
import app.common.toast.ToastUtils;
import app.permission.PermissionCallback;
import app.permission.PermissionChecker;
import app.view.IntentLauncher;

import com.by.butter.camera.permission.Permissions;
import com.bybutter.camera.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class BaseActivity extends FragmentActivity implements PermissionCallback {
    public ActivityHelper helper;
    public ViewGroup rootView;
    @Nullable
    public TextView titleView;
    /**
     * Set in onDestroy before the superclass call, and read by isAlive.
     */
    public boolean destroyed;
    public final String[] permissions;
    public final boolean requestOnNeeded;

    public BaseActivity() {
        this.helper = new ActivityHelper(this);
        this.rootView = null;
        this.titleView = null;

        // getClass returns the runtime subclass, so the annotation on that subclass is what
        // counts; without one, the list is empty and requestOnNeeded is false.
        Permissions annotation = getClass().getAnnotation(Permissions.class);
        if (annotation == null) {
            permissions = new String[0];
            requestOnNeeded = false;
        } else {
            permissions = annotation.value();
            requestOnNeeded = annotation.requestOnNeeded();
        }
    }

    public boolean isStartTrackingEnabled() {
        return true;
    }

    public boolean isFullScreen() {
        return false;
    }

    public boolean usesHelper() {
        return true;
    }

    @NonNull
    public ActivityHelper getHelper() {
        return helper;
    }

    /**
     * Runs after every setContentView overload because the title and back views only exist once a
     * layout is set; titleView keeps any earlier value when no TextView is found.
     */
    private void initTitleBar() {
        View view = findViewById(R.id.title_bar_title);
        if (view != null && view instanceof TextView) {
            titleView = ((TextView) view);
        }
        // Copies a title that was set before the layout into the newly found view.
        if (!TextUtils.isEmpty(getTitle()) && titleView != null) {
            titleView.setText(getTitle());
        }
        view = findViewById(R.id.title_bar_back);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    onBackPressed();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    public String getTitleText() {
        if (titleView != null) {
            return titleView.getText().toString();
        }
        return null;
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null title becomes the empty string before it reaches the superclass and the view.
        if (title == null) { title = ""; }
        super.setTitle(title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        // Resolves the resource and goes through the CharSequence overload, so the title bar view
        // is updated too.
        setTitle(getResources().getString(titleId));
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        initTitleBar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initTitleBar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initTitleBar();
    }

    @Override
    @CallSuper
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentLauncher.register(this);
        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            // Fullscreen activities skip the helper. helper.attach gets rootView as it stands
            // here, so a subclass must assign it before calling super.onCreate.
            if (usesHelper() && helper != null) {
                helper.attach(rootView);
            }
        }
        NotificationUtil.removeProgressEntry(getIntent());
        // When requestOnNeeded is true, nothing is checked here and the subclass must call
        // requestPermissions itself; otherwise, already granted permissions go straight to
        // onPermissionsGranted.
        if (!requestOnNeeded) {
            if (hasPermissions()) {
                onPermissionsGranted();
            } else {
                requestPermissions();
            }
        }
        BehaviorTracker.INSTANCE.trackUriOpening(getIntent());
        // Runs on every creation, after tracking, so a recreated activity with the same intent
        // starts the resolved activity again.
        startResolvedIntent(getIntent());
    }


    @Override
    public void onStart() {
        super.onStart();
        if (usesHelper() && isStartTrackingEnabled() && helper != null) {
            helper.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.trackResume(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent only clears its progress notification entry; it is not tracked or resolved
        // like the first one.
        NotificationUtil.removeProgressEntry(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.trackPause(this);
        // Stops whatever player the shared coordinator holds whenever any activity pauses.
        ExoPlayerCoordinator.instance.stopCurrent();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    public void applyHelperState(int state) {
        if (helper != null) {
            helper.apply(state);
        }
    }

    /**
     * True only until finish is called or onDestroy has run.
     */
    public boolean isAlive() {
        return !isFinishing() && !destroyed;
    }

    public void showMessageAndFinish(@StringRes int textRef) {
        ToastUtils.show(textRef);
        finish();
    }

    @Override
    public final boolean hasPermissions() {
        return PermissionChecker.Companion.hasPermissions(this, permissions);
    }

    public void requestPermissions() {
        PermissionChecker.Companion.request(this, permissions);
    }

    @Override
    public void onPermissionsGranted() {
    }

    @Override
    public void onPermissionResult(boolean granted) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Rechecks the full declared set rather than reading grantResults; if any permission is
        // still missing, onPermissionResult receives the shouldShowRationale answer.
        if (PermissionChecker.Companion.hasPermissions(this, this.permissions)) {
            onPermissionsGranted();
        } else {
            onPermissionResult(PermissionChecker.Companion.shouldShowRationale(this, this.permissions));
        }
    }

    private void startResolvedIntent(Intent intent) {
        Intent resolvedIntent = IntentFactory.resolve(intent);
        if (resolvedIntent != null) {
            // An unresolvable target only prints its stack trace, and creation continues.
            try {
                startActivity(resolvedIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
