/*
 * Singleton ConfigBase for sticker.json. Gson reads the content as UTF-8 into a list of
 * StickerGifEntity items.
 */
package com.prisario.videoeditor.utils.config;

import com.google.gson.reflect.TypeToken;
import com.prisario.videoeditor.entity.StickerGifEntity;
import com.prisario.videoeditor.utils.GsonHolder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

public final class StickerConfig extends ConfigBase<List<? extends StickerGifEntity>> {
    public static final StickerConfig INSTANCE = new StickerConfig();
    private static final String fileName = "sticker.json";

    /** @noinspection Convert2Diamond*/
    private static final Type listType = new TypeToken<List<? extends StickerGifEntity>>() {
    }.getType();

    private StickerConfig() {
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    protected List<StickerGifEntity> parseStream(InputStream inputStream) {
        // listType keeps the generic list type past erasure through a TypeToken, so Gson builds
        // StickerGifEntity elements. The override narrows the return type to
        // List<StickerGifEntity>. A null stream becomes a null reader.
        return GsonHolder.INSTANCE.getGson().fromJson(inputStream != null ? new InputStreamReader(inputStream, kotlin.text.Charsets.UTF_8) : null,
                listType);
    }
}
