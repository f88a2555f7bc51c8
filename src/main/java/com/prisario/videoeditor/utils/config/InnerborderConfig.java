/*
 * Singleton ConfigBase for innerborder_data.json. The base loader opens the file, and this class
 * parses the stream with the shared Gson as UTF-8.
 */
package com.prisario.videoeditor.utils.config;

import com.prisario.videoeditor.entity.InnerborderDataInfo;
import com.prisario.videoeditor.theme.manager.InnerBorderManager;
import com.prisario.videoeditor.utils.GsonHolder;

import java.io.InputStream;
import java.io.InputStreamReader;

public final class InnerborderConfig extends ConfigBase<InnerborderDataInfo> {
    public static final InnerborderConfig INSTANCE = new InnerborderConfig();
    private static final String fileName = "innerborder_data.json";

    private InnerborderConfig() {
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    protected InnerborderDataInfo parseStream(InputStream inputStream) {
        // InnerBorderManager.getDataType() gives the target type, so that manager decides the
        // shape Gson builds. A null stream becomes a null reader.
        return GsonHolder.INSTANCE.getGson().fromJson(inputStream != null ? new InputStreamReader(inputStream, kotlin.text.Charsets.UTF_8) : null,
                InnerBorderManager.INSTANCE.getDataType());
    }
}
