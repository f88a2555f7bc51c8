/*
 * Singleton VersionedConfig whose only setting is the name font_version.json, used for its asset,
 * online and sdcard paths.
 */
package com.prisario.videoeditor.utils.config;

public final class FontVersionConfig extends VersionedConfig {
    public static final FontVersionConfig INSTANCE = new FontVersionConfig();
    private static final String fileName = "font_version.json";

    private FontVersionConfig() {
    }

    @Override
    public String getVersionFileName() {
        return fileName;
    }
}
