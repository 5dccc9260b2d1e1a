// Stand-in for the Android Support Library's Fragment (com.android.support:support-fragment, served
// only from Google's Maven repository, not Maven Central, and not in the offline repository here).
// The Facebook SDK 5.15.3 is a support-library build (an Android build would jetify it to androidx):
// it names this type in its LoginManager overloads, and its login screen (FacebookActivity) hosts its
// LoginFragment and its web login dialog as ones. A fragment here is given its activity, tag and view
// by FragmentManager, which calls the lifecycle methods below; the app never creates one.
package android.support.v4.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    FragmentActivity activity;
    String tag;
    View view;
    boolean resumed;
    private boolean retainInstance;

    public final FragmentActivity getActivity() {
        return activity;
    }

    public final boolean isAdded() {
        return activity != null;
    }

    public final boolean isResumed() {
        return resumed;
    }

    public View getView() {
        return view;
    }

    public void setRetainInstance(boolean retain) {
        retainInstance = retain;
    }

    public final boolean getRetainInstance() {
        return retainInstance;
    }

    /** The result comes back through the activity's onActivityResult, which hands it to its fragments. */
    public void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
