/*
 * Implements VersionOperator for ConfigVersion. Versions compare as numbers where they parse, and
 * a check is allowed once a version's interval has passed since the time saved for its id. Those
 * times go to a SharedPreferences file named after the app version code, so a new app version
 * starts with an empty file and every id counts as never checked.
 */
package com.prisario.videoeditor.utils.config;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.prisario.videoeditor.entity.ConfigVersion;

import ads2.AppContext;
import onlineconfig.VersionOperator;

/**
 * Version rules of the app's online configs: a newer version code wins, and the online version is
 * asked for again once the version's interval has passed since the last check. Check times are
 * kept per app version code, so an updated app checks at once.
 */
public class ConfigVersionOperator implements VersionOperator<ConfigVersion> {
    private final int appVersionCode;

    public ConfigVersionOperator(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    private SharedPreferences prefs() {
        // Opened on each call; Android keeps one SharedPreferences instance per name, so this
        // doesn't reread the file.
        return AppContext.getInstance().getContext()
                .getSharedPreferences("config_check_" + appVersionCode, Context.MODE_PRIVATE);
    }

    @Override
    public int checkLimit(@NonNull String id, @NonNull ConfigVersion version, boolean isOnline) {
        // The version files carry no app-version bounds: no version is limited.
        return 0;
    }

    @Override
    public int compareVersion(@NonNull ConfigVersion last, @NonNull ConfigVersion current) {
        String a = last.getVersionCode();
        String b = current.getVersionCode();
        try {
            // Numbers compare by value, so "9" is older than "10"; a code that doesn't parse, or
            // is null, falls back to text order, where null reads as "null".
            return Long.compare(Long.parseLong(a.trim()), Long.parseLong(b.trim()));
        } catch (RuntimeException e) {
            return String.valueOf(a).compareTo(String.valueOf(b));
        }
    }

    @Override
    public boolean isVersionAcceptable(@NonNull String id, @NonNull ConfigVersion version) {
        // An id never saved reads as 0, so its elapsed time is the whole clock value and it passes
        // any interval.
        return System.currentTimeMillis() - prefs().getLong(id, 0L) >= version.getIntervalTime();
    }

    @Override
    public void saveLastCheckTime(@NonNull String id, long timestamp) {
        // apply writes to disk in the background, but the in-memory value is already visible to
        // the next isVersionAcceptable.
        prefs().edit().putLong(id, timestamp).apply();
    }
}
