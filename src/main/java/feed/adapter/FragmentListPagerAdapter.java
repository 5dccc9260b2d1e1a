/*
 * Pages through a fixed list of fragments, using each fragment's root view as the page key.
 * instantiateItem adds a fragment to the manager on first use and attaches its view, while
 * destroyItem only detaches the view, so the fragment stays added and its view is reused when the
 * page returns.
 */
package feed.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class FragmentListPagerAdapter extends PagerAdapter {
    public List<? extends Fragment> fragments;
    public FragmentManager fragmentManager;

    public Fragment currentFragment;

    public FragmentListPagerAdapter(FragmentManager fragmentManager, List<? extends Fragment> list) {
        this.fragmentManager = fragmentManager;
        fragments = list;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(fragments.get(position).getView());
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Tracks the fragment at the primary position and ignores the object argument.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // 记录当前主 Fragment
        if (currentFragment != fragments.get(position)) {
            currentFragment = fragments.get(position);
        }
        super.setPrimaryItem(container, position, object);
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);
        // Added under a tag of the class's simple name plus the position; pending transactions run
        // at once so the fragment has a view before the next line reads it.
        if (!fragment.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(fragment,
                    fragment.getClass().getSimpleName() + position);
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }

        // A view that still has a parent is not added again.
        if (fragment.getView().getParent() == null) {
            container.addView(fragment.getView());
        }

        // Returning the view makes the identity check in isViewFromObject match this page.
        return fragment.getView();
    }
}
