/*
 * Plugs a Gson parse of a config's version file, producing a ConfigVersion, into BaseConfigLoader.
 */
package versionfile;

import com.google.gson.Gson;
import com.prisario.videoeditor.entity.ConfigVersion;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import onlineconfig.BaseConfigLoader;

/**
 * The version file that goes with a config file, kept in the same three places (assets, local
 * storage, online): {"versionCode": "...", "intervalTime": ms}.
 */
public abstract class VersionFileLoader extends BaseConfigLoader<ConfigVersion> {

    @Override
    protected ConfigVersion parseStream(InputStream is) {
        // The stream is decoded as UTF-8 and mapped to fields by name. An empty stream makes Gson
        // return null.
        return new Gson().fromJson(new InputStreamReader(is, StandardCharsets.UTF_8), ConfigVersion.class);
    }
}
