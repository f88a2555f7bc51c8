/*
 * Counts started activities to notice when the app comes to the foreground, and reloads the gift
 * list at that moment. Only the start and stop callbacks do any work, and the class has one shared
 * instance.
 */
package gift;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads2.AppContext;
import app.appwall.AppWallManager;

/**
 * Watches the app's activities for the gift wall: each time the app comes to the front (its first
 * activity starts), the gift list is loaded again.
 */
public final class GiftMonitor implements Application.ActivityLifecycleCallbacks, AppContext.ActivityLifecycleListener {
    public static final GiftMonitor INSTANCE = new GiftMonitor();

    /**
     * Number of activities between their start and stop. Starting A and then B gives 2. Stopping
     * both brings it back to 0, and the next start reloads again.
     */
    private int startedCount;

    private GiftMonitor() {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Post-increment compares the old value, so only the step from 0 to 1 triggers a reload.
        // If a load is already running, reload itself returns early.
        if (startedCount++ == 0) {
            AppWallManager.getInstance().getGiftRepository().reload();
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // The floor at zero stops an uncounted stop from driving the count below zero.
        if (startedCount > 0) {
            startedCount--;
        }
    }

    /** The foreground is followed through the activity callbacks above; these events add nothing. */
    @Override
    public void onLifecycleEvent(@NonNull AppContext.ActivityLifecycleEvent event) {
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
