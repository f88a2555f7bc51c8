/*
 * Maps a URL to the target name at the same index the URL has in the source list.
 */
package app.filecache;

import java.util.List;

import download.PathMapper;

public class ListRenameMapper implements PathMapper {

    private List<String> sourceNames;
    private List<String> targetNames;

    public ListRenameMapper(List<String> sourceNames, List<String> targetNames) {
        this.sourceNames = sourceNames;
        this.targetNames = targetNames;
    }

    @Override
    public String map(String url) {
        // indexOf gives -1 for an unknown URL, and get(-1) then throws IndexOutOfBoundsException.
        // A repeated source name resolves to its first position.
        return targetNames.get(sourceNames.indexOf(url));
    }
}
