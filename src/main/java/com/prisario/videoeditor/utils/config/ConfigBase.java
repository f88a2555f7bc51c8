package com.prisario.videoeditor.utils.config;

import datafile.DataFileLoader;
import util.Logger;
import resources.ServerUrls;
import app.filecache.StickerResourcePaths;

/**
 * Base for data files: bundled asset path, alternate URL and remote path all come from
 * getFileName.
 */
public abstract class ConfigBase<T> extends DataFileLoader<T> {

    public abstract String getFileName();

    @Override
    protected String getAssetPath() {
        return "config/" + getFileName();
    }

    @Override
    protected String getAlternateUrl(boolean buyUser) {
        // Alternate URL exists only when buyUser and debug are both true or both false.
        if (buyUser ^ Logger.debug) {
            return "";
        } else {
            return ServerUrls.configBaseUrl + "/" + getFileName();
        }
    }

    @Override
    protected String getRemotePath(boolean buyUser) {
        // buyUser users are pointed at the "test" subfolder.
        String path = StickerResourcePaths.configRoot + "/";
        if (buyUser) {
            path += "test/" + getFileName();
        } else {
            path += getFileName();
        }
        return path;
    }

}
