/*
 * Pages through views held in a list, adding each to the container when instantiated and removing
 * it when destroyed; the view itself serves as the page key.
 */
package feed.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.LinkedList;
import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {

    public List<View> views = new LinkedList<>();

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    public void addView(View view) {
        views.add(view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // ViewGroup.addView requires that the view have no parent yet when the pager instantiates
        // it.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Lookup is by list equality. A view added twice reports its first index, and an absent
        // one gives POSITION_NONE.
        int index = views.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

}
