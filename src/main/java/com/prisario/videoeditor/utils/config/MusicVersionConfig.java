/*
 * Singleton VersionedConfig whose only setting is music_version.json, used for its asset, online
 * and sdcard paths.
 */
package com.prisario.videoeditor.utils.config;

public final class MusicVersionConfig extends VersionedConfig {
    public static final MusicVersionConfig INSTANCE = new MusicVersionConfig();
    private static final String fileName = "music_version.json";

    private MusicVersionConfig() {
    }

    @Override
    public String getVersionFileName() {
        return fileName;
    }
}
