/*
 * Base for fragment pagers that remembers which fragment the pager last made primary, so callers
 * can reach it through getCurrentFragment; subclasses supply the pages.
 */
package feed.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class FeedFragmentPagerAdapter extends FragmentStatePagerAdapter {

    @Nullable
    public Fragment currentFragment;

    public FeedFragmentPagerAdapter(@NotNull FragmentManager fm) {
        super(fm);
    }

    /**
     * Only Fragment objects are recorded, so the field stays null until the first such call.
     */
    @Override
    public void setPrimaryItem(@NotNull ViewGroup container, int position, @NotNull Object o) {
        // 记录当前主 Fragment
        if (currentFragment != o && o instanceof Fragment) {
            currentFragment = (Fragment) o;
        }
        super.setPrimaryItem(container, position, o);
    }

    @Nullable
    public final Fragment getCurrentFragment() {
        return currentFragment;
    }

}
