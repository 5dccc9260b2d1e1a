/*
 * Checks two parts of the brush privilege code. SortIndexUpdater, run as a Realm transaction,
 * rewrites the stored groups' sort indexes, and SortedBrushMapper then lists them in that order.
 * Solid brushes parsed from nearly equal colours hash and compare as a single brush. The first
 * test writes its groups and runs the updater in two transactions before the mapper reads the
 * store, so that order matters.
 */
package com.by.butter.camera.privilege;

import static org.junit.Assert.assertEquals;

import app.storage.realm.RealmPersistence;

import com.by.butter.camera.entity.edit.brush.BrushParser;
import com.by.butter.camera.entity.privilege.BrushGroup;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kotlin.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class BrushOrderTest {

    /**
     * An unmanaged group carrying only an id and a sort index, which is all these checks need.
     */
    private static BrushGroup group(String id, int sortIndex) {
        BrushGroup group = new BrushGroup();
        group.setId(id);
        group.setSortIndex(sortIndex);
        return group;
    }

    private static List<String> ids(List<BrushGroup> groups) {
        return groups.stream().map(BrushGroup::getId).collect(Collectors.toList());
    }

    @Test
    public void groupsAreListedByTheIndexesTheUpdaterStores() {
        try (Realm realm = RealmPersistence.openRealm()) {
            // Seeds a, b and c at indexes 0, 1 and 2; copyToRealmOrUpdate replaces any stored
            // group with the same key.
            realm.executeTransaction(r -> r.copyToRealmOrUpdate(Arrays.asList(group("a", 0), group("b", 1), group("c", 2))));
            // c moves first and a last; b, mapped to null, keeps its index.
            Map<String, Integer> order = new HashMap<>();
            order.put("c", -1);
            order.put("a", 5);
            order.put("b", null);
            // The updater is itself the transaction body.
            realm.executeTransaction(new SortIndexUpdater(order));
        }

        BrushGroup owned = group("b", 0);
        // The first list comes out c, b, a, the order of indexes -1, 1, 5. The second holds b from
        // the input, and the null entry leaves no trace in it.
        Pair<List<BrushGroup>, List<BrushGroup>> sorted = SortedBrushMapper.INSTANCE.apply(Arrays.asList(owned, null));
        assertEquals(List.of("c", "b", "a"), ids(sorted.getFirst()));
        assertEquals(List.of("b"), ids(sorted.getSecond()));
    }

    @Test
    public void solidBrushesWithinTheToleranceAreOneKey() {
        // Colours a step apart are the same brush, in a set as in equals.
        HashSet<Object> brushes = new HashSet<>(Arrays.asList(BrushParser.INSTANCE.get("#FF102030"),
                BrushParser.INSTANCE.get("#FF112030")));
        // A size of 1 needs equal hash codes as well as equals, since HashSet checks both.
        assertEquals(1, brushes.size());
    }
}
