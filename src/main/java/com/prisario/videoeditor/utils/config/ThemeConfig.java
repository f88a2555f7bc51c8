/*
 * Singleton ConfigBase for theme_data.json. Once the base loader supplies a stream, the shared
 * Gson parses it as UTF-8 into a ThemeDataInfo.
 */
package com.prisario.videoeditor.utils.config;

import com.prisario.videoeditor.entity.ThemeDataInfo;
import com.prisario.videoeditor.utils.GsonHolder;

import java.io.InputStream;
import java.io.InputStreamReader;

public final class ThemeConfig extends ConfigBase<ThemeDataInfo> {
    public static final ThemeConfig INSTANCE = new ThemeConfig();
    private static final String fileName = "theme_data.json";

    private ThemeConfig() {
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    protected ThemeDataInfo parseStream(InputStream inputStream) {
        // A null stream reaches Gson as a null reader rather than being rejected here.
        return GsonHolder.INSTANCE.getGson().fromJson(inputStream != null ? new InputStreamReader(inputStream, kotlin.text.Charsets.UTF_8) : null,
                ThemeDataInfo.class);
     }
}
