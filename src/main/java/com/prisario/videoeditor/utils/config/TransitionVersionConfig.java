/*
 * Singleton VersionedConfig that only names transition_data_version.json, from which the base
 * class builds its asset, online and sdcard paths.
 */
package com.prisario.videoeditor.utils.config;

public final class TransitionVersionConfig extends VersionedConfig {
    public static final TransitionVersionConfig INSTANCE = new TransitionVersionConfig();
    private static final String fileName = "transition_data_version.json";

    private TransitionVersionConfig() {
    }

    @Override
    public String getVersionFileName() {
        return fileName;
    }
}
