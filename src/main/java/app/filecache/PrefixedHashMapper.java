/*
 * Places each download in the given folder, named by the hash code of its normalized URL.
 */
package app.filecache;

import download.PathMapper;

public class PrefixedHashMapper implements PathMapper {

    private final String dirPath;

    public PrefixedHashMapper(String dirPath) {
        this.dirPath = dirPath;
    }

    @Override
    public String map(String url) {
        return dirPath.concat("/" + PathConfig.normalize(url).hashCode());
    }
}
