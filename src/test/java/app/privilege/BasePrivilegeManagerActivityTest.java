/*
 * Builds the filter manager screen and checks the rows its adapter reports: a header, then the
 * selected filters, then the pending ones, each with its view type and item id. Deselecting a
 * filter through the activity must move that row out of the selected group and to the head of the
 * pending group. The adapter must show this with no wait in between.
 */
package app.privilege;

import static app.privilege.BasePrivilegeManagerActivity.TYPE_ACTIVE;
import static app.privilege.BasePrivilegeManagerActivity.TYPE_HEADER;
import static app.privilege.BasePrivilegeManagerActivity.TYPE_INVALID;
import static app.privilege.BasePrivilegeManagerActivity.TYPE_PENDING;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.by.butter.camera.privilege.FilterManagerActivity;
import com.bybutter.camera.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BasePrivilegeManagerActivityTest {

    /**
     * Collects types for positions 0 through getItemCount() inclusive. The list therefore ends
     * with the type for the position just past the last row, which the tests expect to be
     * TYPE_INVALID.
     */
    private static List<Integer> types(RecyclerView.Adapter<?> adapter) {
        List<Integer> types = new ArrayList<>();
        for (int position = 0; position <= adapter.getItemCount(); position++) {
            types.add(adapter.getItemViewType(position));
        }
        return types;
    }

    @Test
    public void rowsRunHeaderThenSelectedThenPending() {
        // The built-in filters: Original (1) and Warm (2) shown, Mono (3) hidden.
        FilterManagerActivity activity = Robolectric.buildActivity(FilterManagerActivity.class).setup().get();
        // This is the adapter attached to R.id.list after setup(), so it reflects the activity's
        // own state.
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(R.id.list)).getAdapter();

        assertEquals(List.of(TYPE_HEADER, TYPE_ACTIVE, TYPE_ACTIVE, TYPE_PENDING, TYPE_INVALID), types(adapter));
        // The header's id is -1, and each filter row's id is the hashCode of its id string widened
        // to long, so an id follows its filter rather than its position.
        assertEquals(List.of(-1L, (long) "1".hashCode(), (long) "2".hashCode(), (long) "3".hashCode()),
                List.of(adapter.getItemId(0), adapter.getItemId(1), adapter.getItemId(2), adapter.getItemId(3)));

        // A deselected row leaves the selected rows and heads the pending ones.
        activity.deselectItem("1");
        assertEquals(List.of(TYPE_HEADER, TYPE_ACTIVE, TYPE_PENDING, TYPE_PENDING, TYPE_INVALID), types(adapter));
        // Filter 2's id moves up to position 1, and filter 1's id moves to position 2, ahead of
        // filter 3.
        assertEquals(List.of((long) "2".hashCode(), (long) "1".hashCode(), (long) "3".hashCode()),
                List.of(adapter.getItemId(1), adapter.getItemId(2), adapter.getItemId(3)));
    }
}
