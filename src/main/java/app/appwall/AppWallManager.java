/*
 * Process-wide entry point for the gift wall. It owns one config, one event dispatcher and a gift
 * repository bound to that dispatcher, and routes listener registration, gift lookup, display and
 * opening through them. init stores the Application, merges the supplied config and registers
 * GiftMonitor, and it does this setup only on its first call. showGift picks a gift and shows it
 * in a dialog. openGift counts a click, reports it in the background and tries to open the gift's
 * download URL.
 */
package app.appwall;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.display.GiftActivity;

import media.moviestudio.video.maker.R;

import ads2.AppContext;
import util.AppInfoHelper;
import util.ValueProvider;

import dialog.GiftDialog;
import event.GiftEventDispatcher;
import gift.GiftQuery;
import gift.GiftMonitor;
import gift.GiftRepository;
import gift.GiftStatistics;
import log.LogConfig;
import report.GiftReporter;
import report.ReportCallback;

import executor.ExecutorHolder;

public class AppWallManager {
    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile AppWallManager instance;
    private final AppWallConfig config = new AppWallConfig();
    private final GiftEventDispatcher eventDispatcher = new GiftEventDispatcher();
    private final GiftRepository giftRepository = new GiftRepository(eventDispatcher);
    /**
     * Each entry is sent onEnableChanged(false) by reset.
     */
    private final ValueProvider<GiftStateListener> listeners = new ValueProvider<>();
    /**
     * Set on the first init call and never cleared, so later calls skip setup.
     */
    private boolean initialized;

    private AppWallManager() {

    }

    public static AppWallManager getInstance() {
        if (instance == null) {
            synchronized (AppWallManager.class) {
                if (instance == null) {
                    instance = new AppWallManager();
                }
            }
        }
        return instance;
    }

    private static void notifyListenerHidden(GiftStateListener listener) {
        listener.onEnableChanged(false);
    }

    public void addListener(GiftRepository.Listener listener) {
        eventDispatcher.addListener(listener);
    }

    public void addClickListener(GiftRepository.ClickListener listener) {
        eventDispatcher.addClickListener(listener);
    }

    public boolean hasGift() {
        // Needs the config to be enabled and a match for a query built with false, while showGift
        // builds its query with true.
        return config.isEnabled() && giftRepository.findGift(new GiftQuery(false)) != null;
    }

    public void reset() {
        // Acts only while enabled, so a second reset does nothing; it disables the config, clears
        // the repository and tells each state listener.
        if (config.isEnabled()) {
            config.setEnabled(false);
            giftRepository.clear();
            listeners.forEach(listener -> notifyListenerHidden(listener));
        }
    }

    public void openGift(GiftEntity entity) {
        // The count is raised before the report task is queued, so that task sees the new count on
        // the same entity.
        entity.setClickCount(entity.getClickCount() + 1);
        ExecutorHolder.get().execute(new Runnable() {
            @Override
            public void run() {
                GiftReporter.getInstance().report(entity, new ReportCallback());
            }
        });
        // Recorded with false here, while showGift records with true when it displays a gift.
        this.giftRepository.recordGift(entity, false);
        Application application = AppContext.getInstance().getApplication();
        // Without a stored Application, statistics and URL opening are skipped, but dispatcher
        // listeners are still told that the gift was opened.
        if (application != null) {
            GiftStatistics.onGiftClicked(application, entity.getPackageName(), entity.getTitle());
            // A toast appears only when openUrl returns false.
            if (AppInfoHelper.openUrl(application, entity.getDownloadUrl())) {
            } else {
                Toast.makeText(application, R.string.gift_open_failed, Toast.LENGTH_SHORT).show();
            }
        }
        this.eventDispatcher.notifyGiftOpened();
    }

    @NonNull
    public GiftRepository getGiftRepository() {
        return giftRepository;
    }

    public int getGiftCount() {
        return giftRepository.getGiftCount();
    }

    @NonNull
    public AppWallConfig getConfig() {
        return config;
    }

    public void init(Context context, AppWallConfig config) {
        if (!this.initialized) {
            initialized = true;
            // Only an Application context is stored; otherwise openGift later skips its platform
            // work.
            Context appContext = context.getApplicationContext();
            if (appContext instanceof Application) {
                AppContext.getInstance().setApplication((Application) appContext);
            }
            // With a null config the defaults stay, so the wall starts enabled.
            if (config != null) {
                this.config.copyFrom(config);
            }
            // Logging follows the click flag of the merged config.
            LogConfig.setEnabled(this.config.isEnableClick());
            this.giftRepository.setEnabled(this.config.isEnabled());
            AppContext.getInstance().registerCallback(GiftMonitor.INSTANCE);
            AppContext.getInstance().addListener(GiftMonitor.INSTANCE);
        }
        // Runs on every call, not just the first.
        if (LogConfig.isEnabled()) {
            Log.e("AppWallManager", "init");
        }
    }

    public boolean isGiftReady() {
        return giftRepository.isReady();
    }

    public void removeListener(GiftRepository.Listener listener) {
        eventDispatcher.removeListener(listener);
    }

    public void removeClickListener(GiftRepository.ClickListener listener) {
        eventDispatcher.removeClickListener(listener);
    }

    public boolean showGift(Activity activity, Runnable callback) {
        // If no gift matches, the callback is run here at once and false is returned; if one
        // matches, the callback is handed to the dialog instead.
        GiftEntity entity = giftRepository.findGift(new GiftQuery(true));
        if (entity != null) {
            giftRepository.recordGift(entity, true);
            GiftDialog.show(activity, entity, callback);
            return true;
        }
        if (callback != null) {
            callback.run();
        }
        return false;
    }

    public void openGiftActivity(Context context) {
        GiftActivity.start(context, 0);
    }
}
