/*
 * Singleton ConfigBase for font.json: the base loader resolves the file and passes its stream
 * here, where the shared Gson reads it as UTF-8 into a FontDataInfo.
 */
package com.prisario.videoeditor.utils.config;

import com.prisario.videoeditor.entity.FontDataInfo;
import com.prisario.videoeditor.utils.GsonHolder;

import java.io.InputStream;
import java.io.InputStreamReader;

public final class FontConfig extends ConfigBase<FontDataInfo> {
    public static final FontConfig INSTANCE = new FontConfig();
    private static final String fileName = "font.json";

    private FontConfig() {
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    protected FontDataInfo parseStream(InputStream inputStream) {
        // A null stream is passed on as a null reader rather than checked here.
        return GsonHolder.INSTANCE.getGson().fromJson(inputStream != null ? new InputStreamReader(inputStream, kotlin.text.Charsets.UTF_8) : null,
                FontDataInfo.class);
    }
}
