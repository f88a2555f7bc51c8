/*
 * Gives callers one shared instance whose getters hand out six DataStore objects obtained from
 * PreferenceDataStores for the application instance. The stores live in static final fields, so
 * each getter returns the same object on every call. The static block needs MyApplication's
 * instance to be available when the class is first touched.
 */
package com.prisario.videoeditor.utils;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import com.prisario.videoeditor.base.MyApplication;

/**
 * 集中持有各个 Preferences DataStore 实例，在类加载时一次性创建。
 */
public final class PreferenceStores {

    /**
     * Initialized before the static block below, which is harmless because the private constructor
     * does no work.
     */
    public static final PreferenceStores instance = new PreferenceStores();

    private PreferenceStores() {
    }

    private static final DataStore<Preferences> settingsStore;
    private static final DataStore<Preferences> cacheStore;
    private static final DataStore<Preferences> userStore;
    private static final DataStore<Preferences> appStore;
    private static final DataStore<Preferences> exportStore;
    private static final DataStore<Preferences> editStore;

    static {
        // If getInstance or a factory call throws here, class initialization fails and any later
        // use of the class raises an error.
        MyApplication.Companion app = MyApplication.Companion;
        settingsStore = PreferenceDataStores.getSettings(app.getInstance());
        cacheStore = PreferenceDataStores.getCache(app.getInstance());
        userStore = PreferenceDataStores.getUser(app.getInstance());
        appStore = PreferenceDataStores.getApp(app.getInstance());
        exportStore = PreferenceDataStores.getExport(app.getInstance());
        editStore = PreferenceDataStores.getEdit(app.getInstance());
    }

    public final DataStore<Preferences> getSettingsStore() {
        return settingsStore;
    }

    public final DataStore<Preferences> getCacheStore() {
        return cacheStore;
    }

    public final DataStore<Preferences> getUserStore() {
        return userStore;
    }

    public final DataStore<Preferences> getAppStore() {
        return appStore;
    }

    public final DataStore<Preferences> getExportStore() {
        return exportStore;
    }

    public final DataStore<Preferences> getEditStore() {
        return editStore;
    }
}
