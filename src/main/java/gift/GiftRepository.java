/*
 * Holds the gift list plus per-package records of what was shown and opened, all guarded by this
 * object's lock. reload fetches a new list on a background thread and swaps it in on the main
 * thread. query filters the list through a GiftQuery, findGift picks one gift by rank, and
 * recordGift updates the records that rank and query read. Turning the wall off makes reload do
 * nothing and every query return nothing, without dropping the data.
 */
package gift;

import com.prisario.appwall.GiftEntity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import ads2.AppContext;

import event.GiftEventDispatcher;
import q4.GiftLoader;

/**
 * The gifts (other apps offered on the gift wall) that the app holds, in wall order, with how
 * often each was shown and which were opened. Changes are told through the event dispatcher.
 */
public class GiftRepository {

    /** Told when a load of the gift list starts and ends. */
    public interface Listener {
        void onLoadStarted();

        void onLoadFinished();
    }

    /** Told when the gifts change in place (one was opened). */
    public interface ClickListener {
        void onDataChanged();
    }

    /**
     * One static loader thread shared by every repository, so loads run one at a time in the order
     * they were queued.
     */
    private static final Executor LOADER = Executors.newSingleThreadExecutor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final GiftEventDispatcher dispatcher;
    private final List<GiftEntity> gifts = new ArrayList<>();
    /**
     * Keyed by package name, so two gifts with the same package share one count and one opened
     * mark.
     */
    private final Map<String, Integer> shownCounts = new HashMap<>();
    private final Set<String> opened = new HashSet<>();
    private boolean enabled = true;
    /**
     * Set while a load is running. It blocks a second reload until the main-thread swap clears it.
     */
    private boolean loading;

    public GiftRepository(GiftEventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Loads the gift list again, off the main thread, from the promotion server's client
     * (q4.GiftLoader); the listeners hear the start and, on the main thread, the end.
     */
    public void reload() {
        // The check and the set happen under one lock, so when two callers race here only one
        // starts a load.
        synchronized (this) {
            if (loading || !enabled) {
                return;
            }
            loading = true;
        }
        // Listeners are told outside the lock, on the caller's thread.
        dispatcher.notifyLoadStarted();
        Context context = AppContext.getInstance().getApplication();
        LOADER.execute(() -> {
            List<GiftEntity> loaded = GiftLoader.getInstance().load(context);
            // The swap and the finish notice run on the main thread, after the background load has
            // returned its list.
            mainHandler.post(() -> {
                synchronized (this) {
                    gifts.clear();
                    gifts.addAll(loaded);
                    // Gifts are ordered by index, lowest first. Gifts with the same index keep
                    // their loaded order because the sort is stable.
                    Collections.sort(gifts, (a, b) -> Integer.compare(a.getIndex(), b.getIndex()));
                    loading = false;
                }
                dispatcher.notifyLoadFinished();
            });
        });
    }

    public synchronized boolean isLoading() {
        return loading;
    }

    /**
     * True while a load is under way: a page that finds it so waits for onLoadFinished, which is
     * still to come (FragmentPageGame).
     */
    public synchronized boolean isReady() {
        return loading;
    }

    public synchronized int getGiftCount() {
        // Counts the gifts that pass a plain query, which is every gift that isn't hidden.
        return enabled ? query(new GiftQuery()).size() : 0;
    }

    /** The gifts the query accepts, in wall order; none while the wall is off. */
    public synchronized List<GiftEntity> query(GiftQuery query) {
        List<GiftEntity> result = new ArrayList<>();
        if (!enabled) {
            return result;
        }
        for (GiftEntity gift : gifts) {
            if (query.accepts(gift, shownCount(gift))) {
                result.add(gift);
            }
        }
        return result;
    }

    /**
     * One gift for the query, or null: gifts not opened yet come first, then the one shown least,
     * then wall order.
     */
    public synchronized GiftEntity findGift(GiftQuery query) {
        GiftEntity best = null;
        for (GiftEntity gift : query(query)) {
            // Strict less-than keeps the earlier gift on a tie, which makes wall order the last
            // rule.
            if (best == null || rank(gift) < rank(best)) {
                best = gift;
            }
            // A plain query stops after the first accepted gift, so it returns the first in wall
            // order without ranking.
            if (!query.isSingle()) {
                break;
            }
        }
        return best;
    }

    private long rank(GiftEntity gift) {
        // An opened gift gets 2 to the power 32 added, which is more than any int count can reach,
        // so an opened gift always loses to an unopened one. An unopened gift shown 5 times ranks
        // 5, while an opened gift shown 0 times ranks 4294967296.
        return (opened.contains(gift.getPackageName()) ? 1L << 32 : 0) + shownCount(gift);
    }

    private int shownCount(GiftEntity gift) {
        Integer count = shownCounts.get(gift.getPackageName());
        return count == null ? 0 : count;
    }

    /**
     * @param shown true when the gift was shown to the user, false when the user opened it
     */
    public synchronized void recordGift(GiftEntity gift, boolean shown) {
        if (shown) {
            // A package with no record counts as 0, so its first record stores 1.
            shownCounts.put(gift.getPackageName(), shownCount(gift) + 1);
        } else {
            // A set, so opening the same gift twice marks it once. Opening a gift doesn't change
            // its shown count.
            opened.add(gift.getPackageName());
        }
    }

    /**
     * Only the list and the records are emptied. enabled and loading stay as they are, and no
     * listener is told.
     */
    public synchronized void clear() {
        gifts.clear();
        shownCounts.clear();
        opened.clear();
    }
}
