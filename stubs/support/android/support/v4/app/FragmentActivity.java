// Stand-in for the Android Support Library's FragmentActivity (see Fragment.java here): the base of
// the Facebook SDK's FacebookActivity, its login screen, which the SDK's LoginManager and LoginClient
// name. It keeps its fragments in a FragmentManager and hands them the activity's resume, pause,
// results and destruction.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;

public class FragmentActivity extends Activity {
    private final FragmentManager fragments = new FragmentManager(this);

    public FragmentManager getSupportFragmentManager() {
        return fragments;
    }

    @Override
    protected void onResume() {
        super.onResume();
        fragments.dispatchResume(true);
    }

    @Override
    protected void onPause() {
        fragments.dispatchResume(false);
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : fragments.added()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        fragments.dispatchDestroy();
        super.onDestroy();
    }
}
