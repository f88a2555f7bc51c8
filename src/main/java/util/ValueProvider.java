/*
 * Holds receivers in a copy-on-write list. provide walks a snapshot of that list and hands each
 * receiver to the given callback, which does the actual delivery.
 */
package util;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A set of listeners (or other receivers) that are handed each value as it comes. Safe to change
 * while values are being handed out.
 */
public class ValueProvider<T> implements Iterable<T> {

    /** Receives one value. */
    public interface Callback<T> {
        void onResult(T value);
    }

    private final CopyOnWriteArrayList<T> receivers = new CopyOnWriteArrayList<>();

    public void add(T receiver) {
        // A receiver that is already present is not added again, so each one is visited once per
        // provide call.
        receivers.addIfAbsent(receiver);
    }

    public void remove(T receiver) {
        receivers.remove(receiver);
    }

    /** Runs the action on every receiver added so far. */
    public void provide(Callback<? super T> action) {
        // The loop iterates over a snapshot, so receivers that a callback adds or removes take
        // effect from the next provide call.
        for (T receiver : receivers) {
            action.onResult(receiver);
        }
    }

    @Override
    public Iterator<T> iterator() {
        return receivers.iterator();
    }
}
