/*
 * Null-tolerant helpers over any Collection, where a null collection acts as empty: size gives 0,
 * find gives null, map gives an empty list and removeIf gives false. Predicates and the mapper run
 * in the collection's iteration order and must not be null while items remain.
 */
package com.prisario.mediasdk.common.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/** Null-safe checks and small operations on collections. */
public class CollectionUtils {

    public interface Predicate<T> {
        boolean test(T item);
    }

    public interface Mapper<T, R> {
        R apply(T item);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** 0 for null. */
    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int getSize(Collection<?> collection) {
        return size(collection);
    }

    /** The first item that matches, or null. */
    public static <T> T find(Collection<T> collection, Predicate<T> predicate) {
        if (collection != null) {
            for (T item : collection) {
                // A null result is ambiguous: it means either no match or a matching null item.
                if (predicate.test(item)) {
                    return item;
                }
            }
        }
        return null;
    }

    public static <T, R> List<R> map(Collection<T> collection, Mapper<T, R> mapper) {
        // Always returns a new, modifiable list of the same length, including any nulls the mapper
        // returns.
        List<R> result = new ArrayList<>(size(collection));
        if (collection != null) {
            for (T item : collection) {
                result.add(mapper.apply(item));
            }
        }
        return result;
    }

    /** A new list holding the one item. */
    public static <T> List<T> copyOf(T item) {
        List<T> list = new ArrayList<>(1);
        list.add(item);
        return list;
    }

    /** Removes every item that matches; true when any was removed. */
    public static <T> boolean removeIf(Collection<T> collection, Predicate<T> predicate) {
        boolean removed = false;
        if (collection != null) {
            // Removing through the iterator keeps the loop valid; a collection whose iterator
            // can't remove throws UnsupportedOperationException at the first match.
            for (Iterator<T> it = collection.iterator(); it.hasNext(); ) {
                if (predicate.test(it.next())) {
                    it.remove();
                    removed = true;
                }
            }
        }
        return removed;
    }
}
