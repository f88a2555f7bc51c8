/*
 * Singleton loader for music_common3.xml. Unlike the JSON configs, it parses XML through
 * MusicXmlParser, and its online address is a fixed music URL rather than one built from the file
 * name.
 */
package com.prisario.videoeditor.utils.config;

import com.prisario.videoeditor.model.MusicLibrary;
import com.prisario.videoeditor.utils.MusicXmlParser;

import java.io.InputStream;

import util.Logger;
import config.ResourceUrlConfig;

public final class MusicConfig extends ConfigBase<MusicLibrary.OnlineMusicData> {
    public static final MusicConfig INSTANCE = new MusicConfig();
    private static final String fileName = "music_common3.xml";

    private MusicConfig() {
    }

    @Override
    protected String getOnlineUrl(boolean buyUser) {
        // This uses the same gate as ConfigBase: the URL is empty when buyUser and Logger.debug
        // differ.
        if (buyUser ^ Logger.debug) {
            return "";
        } else {
            return ResourceUrlConfig.musicConfigUrl;
        }
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    protected MusicLibrary.OnlineMusicData parseStream(InputStream inputStream) {
        return MusicXmlParser.Companion.parseStream(inputStream);
    }
}
