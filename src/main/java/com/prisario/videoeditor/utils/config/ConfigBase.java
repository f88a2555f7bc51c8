/*
 * Base for config loaders that find one named file in three places: the bundled asset
 * config/<name>, an online URL under the config base URL, and a path under the sdcard config root.
 * Subclasses supply the name and the parsing.
 */
package com.prisario.videoeditor.utils.config;

import onlineconfig.BaseConfigLoader;
import util.Logger;
import config.ResourceUrlConfig;
import app.filecache.StickerResourcePaths;

public abstract class ConfigBase<T> extends BaseConfigLoader<T> {

    public abstract String getFileName();

    @Override
    protected String getAssetPath() {
        return "config/" + getFileName();
    }

    @Override
    protected String getOnlineUrl(boolean buyUser) {
        // The URL is empty when buyUser and Logger.debug differ. When they match, for example both
        // false, it is configBaseUrl/<name>.
        if (buyUser ^ Logger.debug) {
            return "";
        } else {
            return ResourceUrlConfig.configBaseUrl + "/" + getFileName();
        }
    }

    @Override
    protected String getSdcardPath(boolean buyUser) {
        String path = StickerResourcePaths.configRoot + "/";
        // A buyUser gets its copy in a separate test/ folder, so its path never matches the normal
        // file's path.
        if (buyUser) {
            path += "test/" + getFileName();
        } else {
            path += getFileName();
        }
        return path;
    }

}
