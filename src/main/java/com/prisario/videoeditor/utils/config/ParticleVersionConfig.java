/*
 * Singleton VersionedConfig whose only setting is particle_data_version.json, used for its asset,
 * online and sdcard paths.
 */
package com.prisario.videoeditor.utils.config;

public final class ParticleVersionConfig extends VersionedConfig {
    public static final ParticleVersionConfig INSTANCE = new ParticleVersionConfig();
    private static final String fileName = "particle_data_version.json";

    private ParticleVersionConfig() {
    }

    @Override
    public String getVersionFileName() {
        return fileName;
    }
}
