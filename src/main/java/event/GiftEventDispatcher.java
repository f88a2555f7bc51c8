/*
 * Passes gift repository events on to two listener lists: load listeners hear starts and ends, and
 * click listeners hear data changes. A finished load also counts as a data change, so
 * notifyLoadFinished tells the load listeners first and the click listeners after.
 * notifyGiftOpened tells only the click listeners.
 */
package event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import gift.GiftRepository;

/**
 * Hands the gift repository's events on to the screens that listen: loads starting and finishing
 * (Listener) and gifts changing in place (ClickListener). Call on the main thread.
 */
public class GiftEventDispatcher {
    /**
     * Copy-on-write lists let a listener remove itself while it is being notified without breaking
     * the loop. Each loop walks the list as it was when the loop began.
     */
    private final List<GiftRepository.Listener> listeners = new CopyOnWriteArrayList<>();
    private final List<GiftRepository.ClickListener> clickListeners = new CopyOnWriteArrayList<>();

    public void addListener(GiftRepository.Listener listener) {
        // Adding the same listener twice is ignored, so a listener is never told twice of one
        // event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(GiftRepository.Listener listener) {
        listeners.remove(listener);
    }

    public void addClickListener(GiftRepository.ClickListener listener) {
        if (!clickListeners.contains(listener)) {
            clickListeners.add(listener);
        }
    }

    public void removeClickListener(GiftRepository.ClickListener listener) {
        clickListeners.remove(listener);
    }

    public void notifyLoadStarted() {
        for (GiftRepository.Listener listener : listeners) {
            listener.onLoadStarted();
        }
    }

    public void notifyLoadFinished() {
        for (GiftRepository.Listener listener : listeners) {
            listener.onLoadFinished();
        }
        notifyDataChanged();
    }

    /** A gift was opened: its click count and place in the rotation changed. */
    public void notifyGiftOpened() {
        notifyDataChanged();
    }

    private void notifyDataChanged() {
        for (GiftRepository.ClickListener listener : clickListeners) {
            listener.onDataChanged();
        }
    }
}
