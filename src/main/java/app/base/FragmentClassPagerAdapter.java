/*
 * Pager adapter that makes one page per given fragment class, creating each page by reflection
 * when the pager asks for it.
 */
package app.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.by.butter.camera.fragment.MainFollowFragment;

import feed.adapter.FeedFragmentPagerAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FragmentClassPagerAdapter extends FeedFragmentPagerAdapter {

    public final Class<? extends MainFollowFragment.FeedBaseFragment>[] fragmentClasses;

    public FragmentClassPagerAdapter(@NotNull FragmentManager fm, @NotNull Class<? extends MainFollowFragment.FeedBaseFragment>[] fragments) {
        super(fm);
        this.fragmentClasses = fragments;
    }

    // page count
    @Override
    public int getCount() {
        return fragmentClasses.length;
    }

    // creates the fragment for the given page
    @Nullable
    @Override
    public Fragment getItem(int position) {
        try {
            // newInstance needs an accessible no-argument constructor. If it fails, the stack
            // trace is printed and the page is null.
            return fragmentClasses[position].newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }
}
