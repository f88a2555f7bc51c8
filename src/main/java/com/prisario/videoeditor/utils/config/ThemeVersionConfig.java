/*
 * Singleton VersionedConfig whose only setting is theme_data_version.json, used for its asset,
 * online and sdcard paths.
 */
package com.prisario.videoeditor.utils.config;

public final class ThemeVersionConfig extends VersionedConfig {
    public static final ThemeVersionConfig INSTANCE = new ThemeVersionConfig();
    private static final String fileName = "theme_data_version.json";

    private ThemeVersionConfig() {
    }

    @Override
    public String getVersionFileName() {
        return fileName;
    }
}
