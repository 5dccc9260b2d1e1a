package feed.adapter;

import android.view.View;
import android.view.ViewGroup;

import b.d0.a.a_2;

import java.util.LinkedList;
import java.util.List;

/**
 * Each page is the view itself, so identity comparison in a(View, Object) matches a page to its
 * view.
 */
public class ViewListPagerAdapter extends a_2 {

    public List<View> views = new LinkedList<>();

    @Override
    public int a() {
        return views.size();
    }

    @Override
    public boolean a(View view, Object o) {
        return view == o;
    }

    public void addView(View view) {
        views.add(view);
    }

    @Override
    public Object a(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public int a(Object object) {
        // Lookup is by list equality. A view added twice reports its first index, and an absent
        // one gives -1.
        return views.indexOf(object);
    }

}
