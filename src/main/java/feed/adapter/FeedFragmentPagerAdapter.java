package feed.adapter;

import android.view.ViewGroup;

import b.n.a.d_2;
import b.n.a.i_2;
import b.n.a.o_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class FeedFragmentPagerAdapter extends o_2 {

    @Nullable
    public d_2 currentFragment;

    public FeedFragmentPagerAdapter(@NotNull i_2 fm) {
        super(fm);
    }

    @Override
    public void b(@NotNull ViewGroup container, int position, @NotNull Object o) {
        // 记录当前主 Fragment
        if (currentFragment != o && o instanceof d_2) {
            currentFragment = (d_2) o;
        }
        super.b(container, position, o);
    }

    @Nullable
    public final d_2 getCurrentFragment() {
        return currentFragment;
    }

}
