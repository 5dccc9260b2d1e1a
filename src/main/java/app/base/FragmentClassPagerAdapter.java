package app.base;

import b.n.a.i_2;

import com.by.butter.camera.fragment.MainFollowFragment;

import feed.adapter.FeedFragmentPagerAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FragmentClassPagerAdapter extends FeedFragmentPagerAdapter {

    /**
     * The array order is the page order, and the page count is the array length.
     */
    public final Class<? extends MainFollowFragment.FeedBaseFragment>[] fragmentClasses;

    public FragmentClassPagerAdapter(@NotNull i_2 fm, @NotNull Class<? extends MainFollowFragment.FeedBaseFragment>[] fragments) {
        super(fm);
        this.fragmentClasses = fragments;
    }

    // page count
    @Override
    public int a() {
        return fragmentClasses.length;
    }

    // creates the fragment for the given page
    @Nullable
    @Override
    public b.n.a.d_2 c(int position) {
        try {
            // Each class needs an accessible no-argument constructor. If reflection fails, the
            // trace is printed and null is returned. A position outside the array throws.
            return fragmentClasses[position].newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }
}
