/*
 * Counts lazy-init and lazy-load calls on a ViewPagerLazyInitFragment subclass as its user-visible
 * hint changes after it is added to an activity. PageFragment tallies performLazyInit and
 * onLazyLoad. The test checks that init waits until the fragment is both created and visible and
 * then runs only once, while load runs on every visible pass.
 */
package app.base;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerLazyInitFragmentTest {

    public static class PageFragment extends ViewPagerLazyInitFragment {
        int inits;
        int loads;

        @Override
        public void performLazyInit() {
            inits++;
            // Calls through to the base class, so counting adds to its behaviour instead of
            // replacing it.
            super.performLazyInit();
        }

        @Override
        public void onLazyLoad() {
            loads++;
        }

        @Override
        public String getPageName() {
            return "page";
        }

        @Override
        public RecyclerView getRecyclerView() {
            return null;
        }

        @Override
        public void refresh() {
        }
    }

    @Test
    public void initRunsOnceWhenBothVisibleAndCreatedAndLoadRunsOnEveryVisiblePass() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PageFragment fragment = new PageFragment();
        // Setting the hint before the commit leaves the fragment created but not visible.
        fragment.setUserVisibleHint(false);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals("created but not visible: nothing yet", 0, fragment.inits);
        assertEquals(0, fragment.loads);

        fragment.setUserVisibleHint(true);
        assertEquals(1, fragment.inits);
        assertEquals("the first pass loads once", 1, fragment.loads);

        // A repeated true hint counts as another visible pass: load runs again, init does not.
        fragment.setUserVisibleHint(true);
        assertEquals("init runs once", 1, fragment.inits);
        assertEquals(2, fragment.loads);

        // Going invisible triggers no load, so the count stays at 2.
        fragment.setUserVisibleHint(false);
        assertEquals(2, fragment.loads);
    }
}
