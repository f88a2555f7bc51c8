/*
 * Singleton ConfigBase for theme_tag.json. Once the base loader supplies a stream, the shared Gson
 * parses it as UTF-8 into a ThemeTagInfo.
 */
package com.prisario.videoeditor.utils.config;

import com.prisario.videoeditor.entity.ThemeTagInfo;
import com.prisario.videoeditor.utils.GsonHolder;

import java.io.InputStream;
import java.io.InputStreamReader;

public final class ThemeTagConfig extends ConfigBase<ThemeTagInfo> {
    public static final ThemeTagConfig INSTANCE = new ThemeTagConfig();
    private static final String fileName = "theme_tag.json";

    private ThemeTagConfig() {
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    protected ThemeTagInfo parseStream(InputStream inputStream) {
        // A null stream reaches Gson as a null reader rather than being rejected here.
        return GsonHolder.INSTANCE.getGson().fromJson(inputStream != null ? new InputStreamReader(inputStream, kotlin.text.Charsets.UTF_8) : null,
                ThemeTagInfo.class);
    }
}
