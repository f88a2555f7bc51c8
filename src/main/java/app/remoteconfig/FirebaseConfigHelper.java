/*
 * Wraps one shared FirebaseRemoteConfig behind a lazily created singleton. initStage only moves
 * forward. It goes to 1 when initRemoteConfig starts, to 2 once the local defaults are applied,
 * and to 3 once fetchAndActivate succeeds. getString returns the caller's default until the stage
 * reaches 2, and the first such call starts initialisation. A failed task leaves the stage
 * unchanged, and since init runs only from stage 0, later calls don't start it again.
 */
package app.remoteconfig;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import util.Logger;

/**
 * Facade for Firebase Remote Config. Sets local defaults, then fetches remote values.
 */
public class FirebaseConfigHelper {
    private static final String TAG = "FirebaseConfigHelper";
    /**
     * volatile makes a thread that skips the lock see a fully constructed instance in the
     * double-checked getInstance.
     */
    private static volatile FirebaseConfigHelper instance;

    // 0 = not init, 1 = init started, 2 = local defaults ready, 3 = remote values ready
    private int initStage = 0;
    private final FirebaseRemoteConfig remoteConfig;

    private FirebaseConfigHelper() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
    }

    public static FirebaseConfigHelper getInstance() {
        if (instance == null) {
            synchronized (FirebaseConfigHelper.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) instance = new FirebaseConfigHelper();
            }
        }
        return instance;
    }

    private void onDefaultsLoaded(Task<Void> task) {
        if (task.isSuccessful()) {
            if (Logger.debug) Log.i(TAG, "\u672c\u5730\u9ed8\u8ba4\u53c2\u6570\u521d\u59cb\u5316\u5b8c\u6210");
            // Raises the stage but never lowers it. If the fetch callback already set 3, this
            // callback leaves it at 3.
            if (initStage < 2) initStage = 2;
        }
    }

    private void onFetchFinished(Task<Boolean> task) {
        if (task.isSuccessful()) {
            if (Logger.debug) Log.i(TAG, "\u8fdc\u7a0b\u9ed8\u8ba4\u53c2\u6570\u521d\u59cb\u5316\u5b8c\u6210");
            // Both tasks run at the same time, so this can finish before or after the defaults
            // callback, and either order ends at 3.
            if (initStage < 3) initStage = 3;
        }
    }

    @NonNull
    public String getString(@NonNull String key, @NonNull String defaultValue) {
        // Once ready, the defaultValue argument is ignored and the value comes from Remote Config.
        if (isReady()) return remoteConfig.getString(key);
        initRemoteConfig();
        return defaultValue;
    }

    public void initRemoteConfig() {
        // Only the first call gets past this guard; every later call returns at once.
        if (initStage != 0) return;
        initStage = 1;
        // The minimum fetch interval is 3600 seconds (one hour) when Logger.debug is set and 86400
        // seconds (one day) otherwise.
        remoteConfig.setConfigSettingsAsync(
                new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(Logger.debug ? 3600L : 86400L)
                        .build());
        remoteConfig.setDefaultsAsync(RemoteConfigDefaults.defaultsResId)
                .addOnCompleteListener(task -> onDefaultsLoaded(task));
        remoteConfig.fetchAndActivate().addOnCompleteListener(task -> onFetchFinished(task));
    }

    public boolean isReady() {
        // True at stage 2 or 3, so it becomes true as soon as the local defaults are in place,
        // even before remote values arrive.
        return initStage >= 2;
    }
}
