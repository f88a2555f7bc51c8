/*
 * Base for version-file loaders on VersionFileLoader. It follows ConfigBase's path rules keyed on
 * getVersionFileName(): the asset config/<name>, the sdcard path <configRoot>/<name>, or
 * <configRoot>/test/<name> for a buyUser, and an online URL under the config base URL.
 */
package com.prisario.videoeditor.utils.config;

import util.Logger;
import config.ResourceUrlConfig;
import app.filecache.StickerResourcePaths;
import versionfile.VersionFileLoader;

public abstract class VersionedConfig extends VersionFileLoader {

    public abstract String getVersionFileName();

    @Override
    protected String getAssetPath() {
        return "config/" + getVersionFileName();
    }

    @Override
    protected String getOnlineUrl(boolean buyUser) {
        // The URL is empty when buyUser and Logger.debug differ. When both match, for example both
        // false, it is configBaseUrl/<name>.
        if (buyUser ^ Logger.debug) {
            return "";
        } else {
            return ResourceUrlConfig.configBaseUrl + "/" + getVersionFileName();
        }
    }

    @Override
    protected String getSdcardPath(boolean buyUser) {
        String path = StickerResourcePaths.configRoot + "/";
        // A buyUser's version file goes in the test/ folder, so it stays apart from the normal
        // copy.
        if (buyUser) {
            path += "test/" + getVersionFileName();
        } else {
            path += getVersionFileName();
        }
        return path;
    }

}
