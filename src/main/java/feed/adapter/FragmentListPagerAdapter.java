package feed.adapter;

import android.view.View;
import android.view.ViewGroup;

import b.d0.a.a_2;
import b.n.a.d_2;
import b.n.a.i_2;
import b.n.a.q_2;

import java.util.List;

/**
 * Each page object is the view returned by E0(), not the fragment itself. a(View, Object) relies
 * on that identity.
 */
public class FragmentListPagerAdapter extends a_2 {
    public List<? extends d_2> fragments;
    public i_2 fragmentManager;

    public d_2 currentFragment;

    public FragmentListPagerAdapter(i_2 fragmentManager, List<? extends d_2> list) {
        this.fragmentManager = fragmentManager;
        fragments = list;
    }

    @Override
    public int a() {
        return fragments.size();
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        container.removeView(fragments.get(position).E0());
    }

    @Override
    public boolean a(View view, Object object) {
        return view == object;
    }

    @Override
    public void b(ViewGroup container, int position, Object object) {
        // 记录当前主 Fragment
        if (currentFragment != object && object instanceof d_2) {
            currentFragment = (d_2) object;
        }
        super.b(container, position, object);
    }

    public d_2 getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public Object a(ViewGroup container, int position) {
        d_2 fragment = fragments.get(position);
        if (!fragment.K0()) {
            q_2 transaction = fragmentManager.a();
            transaction.a(fragment,
                    fragment.getClass().getSimpleName() + position);
            transaction.f();
            fragmentManager.b();
        }

        // The view is added only when it has no parent. Re-creating a page therefore never adds
        // the same child twice, which Android rejects with an exception.
        if (fragment.E0().getParent() == null) {
            container.addView(fragment.E0());
        }

        return fragment.E0();
    }
}
