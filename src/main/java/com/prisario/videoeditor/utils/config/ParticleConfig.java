/*
 * Singleton ConfigBase for particle_data.json. The base loader opens the file, and this class
 * parses the stream with the shared Gson as UTF-8.
 */
package com.prisario.videoeditor.utils.config;

import com.prisario.videoeditor.entity.ParticleDataInfo;
import com.prisario.videoeditor.theme.manager.GlobalParticlesManager;
import com.prisario.videoeditor.utils.GsonHolder;

import java.io.InputStream;
import java.io.InputStreamReader;

public final class ParticleConfig extends ConfigBase<ParticleDataInfo> {
    public static final ParticleConfig INSTANCE = new ParticleConfig();
    private static final String fileName = "particle_data.json";

    private ParticleConfig() {
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    protected ParticleDataInfo parseStream(InputStream inputStream) {
        // GlobalParticlesManager.getDataType() supplies the target type, so that manager sets the
        // shape Gson builds. A null stream becomes a null reader.
        return GsonHolder.INSTANCE.getGson().fromJson(inputStream != null ? new InputStreamReader(inputStream, kotlin.text.Charsets.UTF_8) : null,
                GlobalParticlesManager.INSTANCE.getDataType());
    }

}
