/*
 * Checks that FavoriteTipPresenter shows the favorite tip over the filter list and, once
 * dismissed, keeps it hidden even for a new presenter on the same views. The test puts a
 * horizontal RecyclerView of fixed 100-pixel cells and a TipLayout into one FrameLayout. It lays
 * them out at 1000 by 300 so the presenter can place the tip over a real cell. Each presenter gets
 * updatePendingPosition with the filter list before updateTipPosition.
 */
package edit.filter.tip;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.by.butter.camera.entity.privilege.Filter;
import com.by.butter.camera.widget.TipLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTipPresenterTest {

    /** The filter list of the panel with one cell a filter, laid out, and the tip over it. */
    private static RecyclerView filterList(Context context, int count, FrameLayout root) {
        // With a horizontal manager and 100-pixel cells, a 1000-pixel list lays out up to ten
        // cells, so all five cells used here get views.
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View cell = new View(parent.getContext());
                cell.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            // The cells carry no data; the presenter only needs their positions.
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count;
            }
        });
        // The list gets an exact 1000 by 100 size inside root, ahead of the tip.
        root.addView(list, new FrameLayout.LayoutParams(1000, 100));
        return list;
    }

    /**
     * Exact measure specs give root and its children real bounds; without this layout the cells
     * have no size for the tip to be placed against.
     */
    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1000, 300);
    }

    @Test
    public void theFavoriteTipIsShownUntilDismissedAndNeverAgain() {
        Context context = ApplicationProvider.getApplicationContext();
        List<Filter> filters = new ArrayList<>();
        // Five filters, all with usage type "unlimited".
        for (int i = 0; i < 5; i++) {
            Filter filter = new Filter();
            filter.setUsageType("unlimited");
            filters.add(filter);
        }

        FrameLayout root = new FrameLayout(context);
        RecyclerView list = filterList(context, filters.size(), root);
        TipLayout tip = new TipLayout(context, Robolectric.buildAttributeSet().build());
        // The tip starts hidden, so the later VISIBLE assertion shows the presenter turned it on.
        tip.setVisibility(View.GONE);
        root.addView(tip, new FrameLayout.LayoutParams(80, 40));
        layout(root);

        // updatePendingPosition picks the filter the tip points at, and updateTipPosition then
        // places and shows it, in that order.
        FavoriteTipPresenter presenter = new FavoriteTipPresenter(list, tip);
        presenter.updatePendingPosition(filters);
        presenter.updateTipPosition();
        assertEquals(View.VISIBLE, tip.getVisibility());

        // true asks for the fade, and the one-second idle lets it finish before GONE is checked.
        presenter.dismissTip(true);
        // The fade runs out.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, tip.getVisibility());

        // The panel opens again with the same filters: the tip stays hidden.
        FavoriteTipPresenter again = new FavoriteTipPresenter(list, tip);
        again.updatePendingPosition(filters);
        again.updateTipPosition();
        assertEquals(View.GONE, tip.getVisibility());
    }
}
