/*
 * Singleton VersionedConfig whose only setting is main_page_version.json, used for its asset,
 * online and sdcard paths.
 */
package com.prisario.videoeditor.utils.config;

public final class MainPageVersionConfig extends VersionedConfig {
    public static final MainPageVersionConfig INSTANCE = new MainPageVersionConfig();
    private static final String fileName = "main_page_version.json";

    private MainPageVersionConfig() {
    }

    @Override
    public String getVersionFileName() {
        return fileName;
    }
}
