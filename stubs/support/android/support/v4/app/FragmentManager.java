// Stand-in for the Android Support Library's FragmentManager (see Fragment.java here): the fragments
// of one FragmentActivity, found by tag. A committed add creates the fragment, puts its view into the
// container it names and resumes it when the activity is resumed.
package android.support.v4.app;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final FragmentActivity activity;
    private final List<Fragment> fragments = new ArrayList<>();
    private boolean resumed;

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentByTag(String tag) {
        for (Fragment fragment : fragments) {
            if (tag != null && tag.equals(fragment.tag)) {
                return fragment;
            }
        }
        return null;
    }

    /** A copy, so that a fragment may add another while they are handed an event. */
    List<Fragment> added() {
        return new ArrayList<>(fragments);
    }

    void add(int containerViewId, Fragment fragment, String tag) {
        fragment.activity = activity;
        fragment.tag = tag;
        fragments.add(fragment);
        fragment.onCreate(null);
        ViewGroup container = containerViewId == 0 ? null : (ViewGroup) activity.findViewById(containerViewId);
        View view = fragment.onCreateView(activity.getLayoutInflater(), container, null);
        fragment.view = view;
        if (container != null && view != null) {
            container.addView(view);
        }
        if (resumed) {
            fragment.resumed = true;
            fragment.onResume();
        }
    }

    void dispatchResume(boolean resume) {
        resumed = resume;
        for (Fragment fragment : added()) {
            fragment.resumed = resume;
            if (resume) {
                fragment.onResume();
            } else {
                fragment.onPause();
            }
        }
    }

    void dispatchDestroy() {
        for (Fragment fragment : added()) {
            fragment.onDestroyView();
            fragment.onDestroy();
            fragment.activity = null;
        }
        fragments.clear();
    }
}
