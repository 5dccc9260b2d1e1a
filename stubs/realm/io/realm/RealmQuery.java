// A plain in-memory stand-in for Realm Java's io.realm.RealmQuery, for this project's build (no
// native engine). Conditions are tested on the objects' field values (read by reflection, by the
// field names the code passes); they are joined by AND, or() starts an alternative, and
// beginGroup()/endGroup() nest, so AND binds tighter than OR as in Realm.
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class RealmQuery<E> {
    private final BaseRealm realm;
    private final RealmStore store;
    private final Supplier<List<Object>> source;
    private final boolean dynamic;
    /** Open groups, innermost first; a group is a list of alternatives, each a list of conditions. */
    private final Deque<List<List<Predicate<Object>>>> groups = new ArrayDeque<>();
    private Comparator<Object> order;

    RealmQuery(BaseRealm realm, RealmStore store, Supplier<List<Object>> source, boolean dynamic) {
        this.realm = realm;
        this.store = store;
        this.source = source;
        this.dynamic = dynamic;
        groups.push(newGroup());
    }

    private static List<List<Predicate<Object>>> newGroup() {
        List<List<Predicate<Object>>> group = new ArrayList<>();
        group.add(new ArrayList<>());
        return group;
    }

    private RealmQuery<E> where(Predicate<Object> condition) {
        List<List<Predicate<Object>>> group = groups.peek();
        group.get(group.size() - 1).add(condition);
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return where(o -> RealmStore.equalValues(RealmStore.read(o, fieldName), value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return where(o -> RealmStore.equalValues(RealmStore.read(o, fieldName), value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return where(o -> RealmStore.equalValues(RealmStore.read(o, fieldName), value));
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        List<String> allowed = Arrays.asList(values);
        return where(o -> allowed.contains(RealmStore.read(o, fieldName)));
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return where(o -> RealmStore.read(o, fieldName) != null);
    }

    public RealmQuery<E> isNotEmpty(String fieldName) {
        return where(o -> {
            Object value = RealmStore.read(o, fieldName);
            if (value instanceof String) {
                return !((String) value).isEmpty();
            } else if (value instanceof List) {
                return !((List<?>) value).isEmpty();
            } else if (value instanceof byte[]) {
                return ((byte[]) value).length > 0;
            }
            return value != null;
        });
    }

    public RealmQuery<E> beginGroup() {
        groups.push(newGroup());
        return this;
    }

    public RealmQuery<E> endGroup() {
        return where(matcher(groups.pop()));
    }

    public RealmQuery<E> or() {
        groups.peek().add(new ArrayList<>());
        return this;
    }

    /** Ascending by the field; nulls first. */
    public RealmQuery<E> sort(String fieldName) {
        order = (a, b) -> RealmStore.compareValues(RealmStore.read(a, fieldName), RealmStore.read(b, fieldName));
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, store, source, matcher(groups.getLast()), order, dynamic);
    }

    /** Evaluated like findAll; the results' first listener is called once, as the load. */
    public RealmResults<E> findAllAsync() {
        RealmResults<E> results = findAll();
        results.asyncPending = true;
        return results;
    }

    public E findFirst() {
        List<E> rows = findAll().evaluate();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** A fixed copy of the group's conditions: the results don't change if the query goes on. */
    private static Predicate<Object> matcher(List<List<Predicate<Object>>> group) {
        List<List<Predicate<Object>>> alternatives = new ArrayList<>();
        for (List<Predicate<Object>> conditions : group) {
            alternatives.add(new ArrayList<>(conditions));
        }
        return o -> {
            for (List<Predicate<Object>> conditions : alternatives) {
                boolean all = true;
                for (Predicate<Object> condition : conditions) {
                    if (!condition.test(o)) {
                        all = false;
                        break;
                    }
                }
                if (all) {
                    return true;
                }
            }
            return false;
        };
    }
}
