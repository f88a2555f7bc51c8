/*
 * Singleton VersionedConfig whose only setting is sticker_version.json, used for its asset, online
 * and sdcard paths.
 */
package com.prisario.videoeditor.utils.config;

public final class StickerVersionConfig extends VersionedConfig {
    public static final StickerVersionConfig INSTANCE = new StickerVersionConfig();
    private static final String fileName = "sticker_version.json";

    private StickerVersionConfig() {
    }

    @Override
    public String getVersionFileName() {
        return fileName;
    }
}
