/*
 * Keeps the download's own file name taken from its URL, placed in the current cache folder.
 */
package app.filecache;

import com.prisario.videoeditor.utils.FileUtils;

import download.PathMapper;

public class PreviewIconPathResolver implements PathMapper {
    @Override
    public String map(String url) {
        return StickerResourcePaths.cacheDir.concat("/" + FileUtils.getFileName(url));
    }
}
