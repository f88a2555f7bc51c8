/*
 * Maps every URL to the one path given at construction and ignores the URL itself.
 */
package app.filecache;

import download.PathMapper;

public class FixedPathMapper implements PathMapper {

    private final String fixedPath;

    public FixedPathMapper(String fixedPath) {
        this.fixedPath = fixedPath;
    }

    @Override
    public String map(String url) {
        return fixedPath;
    }
}
