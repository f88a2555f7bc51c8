/*
 * Singleton VersionedConfig that only names innerborder_data_version.json, from which the base
 * class builds its asset, online and sdcard paths.
 */
package com.prisario.videoeditor.utils.config;

public final class InnerborderVersionConfig extends VersionedConfig {
    public static final InnerborderVersionConfig INSTANCE = new InnerborderVersionConfig();
    private static final String fileName = "innerborder_data_version.json";

    private InnerborderVersionConfig() {
    }

    @Override
    public String getVersionFileName() {
        return fileName;
    }
}
