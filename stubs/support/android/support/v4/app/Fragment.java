// Stand-in for the Android Support Library's Fragment (com.android.support:support-fragment, served
// only from Google's Maven repository, not Maven Central, and not in the offline repository here).
// The Facebook SDK 5.15.3 is a support-library build (an Android build would jetify it to androidx)
// and names this type in its LoginManager overloads (logInWithReadPermissions(Fragment, ...)); javac
// needs it to resolve the app's logInWithReadPermissions(Activity, ...) call. The app never creates
// one.
package android.support.v4.app;

public class Fragment {
}
