/*
 * Singleton ConfigBase for transition_data.json. Once the base loader supplies a stream, the
 * shared Gson parses it as UTF-8 into a TransitionDataInfo.
 */
package com.prisario.videoeditor.utils.config;

import com.prisario.videoeditor.entity.TransitionDataInfo;
import com.prisario.videoeditor.utils.GsonHolder;

import java.io.InputStream;
import java.io.InputStreamReader;

public final class TransitionConfig extends ConfigBase<TransitionDataInfo> {
    public static final TransitionConfig INSTANCE = new TransitionConfig();
    private static final String fileName = "transition_data.json";

    private TransitionConfig() {
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    protected TransitionDataInfo parseStream(InputStream inputStream) {
        // A null stream is handed to Gson as a null reader, with no check here.
        return GsonHolder.INSTANCE.getGson().fromJson(inputStream != null ? new InputStreamReader(inputStream, kotlin.text.Charsets.UTF_8) : null,
                TransitionDataInfo.class);
    }
}
