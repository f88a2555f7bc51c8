/*
 * Singleton ConfigBase for main_page.json. Once the base loader supplies a stream, the shared Gson
 * parses it as UTF-8 into a MainPageInfo.
 */
package com.prisario.videoeditor.utils.config;

import com.prisario.videoeditor.entity.MainPageInfo;
import com.prisario.videoeditor.utils.GsonHolder;

import java.io.InputStream;
import java.io.InputStreamReader;

public final class MainPageConfig extends ConfigBase<MainPageInfo> {
    public static final MainPageConfig INSTANCE = new MainPageConfig();
    private static final String fileName = "main_page.json";

    private MainPageConfig() {
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    protected MainPageInfo parseStream(InputStream inputStream) {
        // A null stream reaches Gson as a null reader rather than being rejected here.
        return GsonHolder.INSTANCE.getGson().fromJson(inputStream != null ? new InputStreamReader(inputStream, kotlin.text.Charsets.UTF_8) : null,
                MainPageInfo.class);
    }
}
