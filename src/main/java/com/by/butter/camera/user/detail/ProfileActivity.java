/*
 * Hosts a profile screen for the user whose id comes from the "id" query parameter of the
 * launching intent's data URI, and closes with a toast when that id is missing or empty. On first
 * creation it adds a new ProfileFragment marked as standalone; after a restore it looks up the
 * existing fragment by tag instead. Either way loadProfile builds a ProfileDetailPresenter for the
 * id and fragment, runs it through ViewProcessor injection and hands it to the fragment. The
 * lifecycle overrides report each event to the NBS instrumentation before or around the super
 * call.
 */
package com.by.butter.camera.user.detail;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.common.PasteurLog;
import app.common.toast.ToastUtils;
import app.component.ViewProcessor;
import app.component.ViewProcessorBuilder;
import app.component.ViewProcessorContext;
import app.feed.inject.session.ProfileDetailPresenter;
import app.view.IntentLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.by.butter.camera.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class ProfileActivity extends AppCompatActivity {
    /**
     * The same tag is used when adding the fragment and when finding it again after a restore, so
     * the two must stay in step.
     */
    public static final String FRAGMENT_TAG = "ProfileFragment";
    public static final String ACTIVITY_TAG = "ProfileActivity";
    public NBSTraceUnit traceUnit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing opened here has to be closed with exitMethod on every way out of onCreate, both
        // the early return and the normal end.
        NBSTraceEngine.startTracing(ProfileActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_profile);
        IntentLauncher.register(this);

        String id = null;
        final Uri data = getIntent().getData();
        // An empty parameter counts as missing: a URI ending in "?id=" leaves id null, and so does
        // a URI with no query.
        if (data != null && !TextUtils.isEmpty(data.getQueryParameter("id"))) {
            id = data.getQueryParameter("id");
        }

        // With no id there is nothing to load, so the activity finishes before any fragment work;
        // exitMethod is called here because the return skips the one at the end.
        if (TextUtils.isEmpty(id)) {
            ToastUtils.show(R.string.error_value_empty);
            finish();
            NBSTraceEngine.exitMethod();
            return;
        }

        PasteurLog.info("PROFILE", "bundle is " + savedInstanceState);
        // Add the fragment only on first creation; a restored one is reused
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            ProfileFragment fragment = new ProfileFragment();
            final Bundle bundle = new Bundle();
            // The argument tells the fragment it is shown in its own activity rather than inside
            // another screen.
            bundle.putBoolean("is_individual_activity", true);
            fragment.setArguments(bundle);

            // The presenter is attached before the transaction commits, so the fragment has it
            // before it is added.
            loadProfile(fragment, id);

            transaction.add(R.id.profile_fragment_layout, fragment, FRAGMENT_TAG);

            transaction.commit();
        } else {
            // On restore the framework re-creates the fragment itself, and the presenter given
            // through accept is supplied again here. If no ProfileFragment carries the tag, no
            // presenter is attached.
            final Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
            if(fragment != null && fragment instanceof ProfileFragment){
                loadProfile((ProfileFragment) fragment,id);

            }
        }
        NBSTraceEngine.exitMethod();
    }

    /**
     * Wraps this activity in a ViewProcessorContext, injects the new presenter through a processor
     * built on it, and only then passes the presenter to the fragment, so the fragment receives it
     * already injected.
     */
    private void loadProfile(final ProfileFragment fragment, final String id) {
        final ViewProcessorContext processorContext = new ViewProcessorContext(this);
        final ViewProcessor processor = ViewProcessorBuilder.builder().viewProcessorContext(processorContext).build();
        final ProfileDetailPresenter profilePresenter = new ProfileDetailPresenter(id, fragment);
        processor.inject(profilePresenter);
        fragment.accept(profilePresenter);
    }
    
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(ProfileActivity.class.getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override public void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(ProfileActivity.class.getName());
        super.onPostResume();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ProfileActivity.class.getName());
        super.onRestart();
        // Begin and end calls bracket super.onRestart so the restart work is timed as one span.
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ProfileActivity.class.getName());
        super.onResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ProfileActivity.class.getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ProfileActivity.class.getName());
        super.onStop();
    }
}
