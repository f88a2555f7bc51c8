/*
 * Singleton VersionedConfig whose only setting is theme_tag_version.json, used for its asset,
 * online and sdcard paths.
 */
package com.prisario.videoeditor.utils.config;

public final class ThemeTagVersionConfig extends VersionedConfig {
    public static final ThemeTagVersionConfig INSTANCE = new ThemeTagVersionConfig();
    private static final String fileName = "theme_tag_version.json";

    private ThemeTagVersionConfig() {
    }

    @Override
    public String getVersionFileName() {
        return fileName;
    }
}
