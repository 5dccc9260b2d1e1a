/*
 * Checks that LoopViewPager with an adapter holding no items ignores a request to move and stays
 * at position 0.
 */
package app.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoopViewPagerTest {

    @Test
    public void aPagerWithoutItemsStaysOnItsFirstPosition() {
        Context context = ApplicationProvider.getApplicationContext();
        LoopViewPager pager = new LoopViewPager(context, null);
        // This adapter only creates plain views, since the test needs a page count and not
        // content.
        LoopPagerAdapter<String> adapter = new LoopPagerAdapter<String>() {
            @Override
            public void configureView(View view, String item) {
            }

            @Override
            public View createView() {
                return new View(context);
            }
        };
        pager.setAdapter(adapter);
        // The empty list is set after the adapter is attached, so the pager sees the change
        // through the adapter.
        adapter.setItems(Collections.emptyList());

        // Position 1 does not exist with zero items, and the pager stays at 0.
        pager.setCurrentItem(1);
        assertEquals(0, pager.getCurrentItem());
    }
}
