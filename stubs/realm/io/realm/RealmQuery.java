/*
 * Stand-in for Realm's io.realm.RealmQuery: the real library's native core runs only on Android
 * devices. Conditions name the models' Java fields, "a.b" following a link or any element of a
 * list; AND binds tighter than or(), and beginGroup() / endGroup() bracket.
 */
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;

@SuppressWarnings("unchecked")
public class RealmQuery<E> {

    private final Collection<E> mObjects;
    // Each open group is a list of alternatives, each a list of conditions that must all hold.
    private final Deque<List<List<Predicate<Object>>>> mGroups = new ArrayDeque<>();

    RealmQuery(Collection<E> objects) {
        mObjects = objects;
        beginGroup();
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        // Matches only fields holding Integer values: a long or Long field never equals it here,
        // though Realm compares integers of any width.
        return equal(fieldName, value);
    }

    public RealmQuery<E> isNull(String fieldName) {
        return equal(fieldName, null);
    }

    public RealmQuery<E> or() {
        mGroups.peek().add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> beginGroup() {
        List<List<Predicate<Object>>> group = new ArrayList<>();
        group.add(new ArrayList<>());
        mGroups.push(group);
        return this;
    }

    public RealmQuery<E> endGroup() {
        return add(matcher(mGroups.pop()));
    }

    public E findFirst() {
        List<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    public RealmResults<E> findAll() {
        Predicate<Object> query = matcher(mGroups.getLast());
        RealmResults<E> results = new RealmResults<>();
        for (E object : mObjects) {
            if (query.test(object)) {
                results.add(object);
            }
        }
        return results;
    }

    private RealmQuery<E> equal(String fieldName, Object value) {
        // A field name is looked up only when findAll() tests an object, so a wrong name throws
        // there, or never when there are no objects; Realm rejects it in equalTo().
        return add(object -> values(object, fieldName).contains(value));
    }

    private RealmQuery<E> add(Predicate<Object> condition) {
        List<List<Predicate<Object>>> group = mGroups.peek();
        group.get(group.size() - 1).add(condition);
        return this;
    }

    private static Predicate<Object> matcher(List<List<Predicate<Object>>> group) {
        return object -> group.stream().anyMatch(conditions -> conditions.stream().allMatch(condition -> condition.test(object)));
    }

    static Comparator<Object> order(String fieldName, Sort sortOrder) {
        Comparator<Object> order = Comparator.comparing(object -> (Comparable<Object>) values(object, fieldName).get(0),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        return sortOrder == Sort.DESCENDING ? order.reversed() : order;
    }

    /**
     * The values a field path reaches from an object.
     */
    static List<Object> values(Object object, String fieldPath) {
        List<Object> values = new ArrayList<>();
        collect(object, fieldPath.split("\\."), 0, values);
        return values;
    }

    private static void collect(Object object, String[] names, int index, List<Object> values) {
        if (object instanceof RealmList) {
            for (Object element : (RealmList<?>) object) {
                collect(element, names, index, values);
            }
        } else if (object == null || index == names.length) {
            values.add(object);
        } else {
            collect(Realm.get(Realm.field(object.getClass(), names[index]), object), names, index + 1, values);
        }
    }
}
