/*
 * Names each download by the hash code of its normalized URL, inside whatever cacheDir holds at
 * call time.
 */
package app.filecache;

import download.PathMapper;

public class HashNameMapper implements PathMapper {

    @Override
    public String map(String url) {
        return StickerResourcePaths.cacheDir.concat("/" + PathConfig.normalize(url).hashCode());
    }
}
