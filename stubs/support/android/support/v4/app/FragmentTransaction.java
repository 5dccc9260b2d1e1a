// Stand-in for the Android Support Library's FragmentTransaction (see Fragment.java here): the adds
// that the Facebook SDK makes, carried out in order on commit.
package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    private final FragmentManager manager;
    private final List<Runnable> adds = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        adds.add(() -> manager.add(containerViewId, fragment, tag));
        return this;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        return add(0, fragment, tag);
    }

    public int commit() {
        for (Runnable add : adds) {
            add.run();
        }
        return 0;
    }
}
