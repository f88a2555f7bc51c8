/*
 * getLocalPaths only gathers each item's URL in list order and leaves the path rule to
 * FileUtils.getGroupFilePaths. listFiles walks a folder depth-first and returns plain files only,
 * never folders.
 */
package helper;

import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.videoeditor.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;


/** The local files of the photo editor's downloaded picture groups and of its own sticker folders. */
public final class StickerDataHelper {

    private StickerDataHelper() {
    }

    /**
     * Where a downloaded group keeps its pictures (type 0 backgrounds, else stickers): one file per
     * picture, named as the download names it, in the order of the list.
     */
    public static List<String> getLocalPaths(List<ResourceBean.GroupBean.DataListBean> dataList,
                                             String groupName, int type) {
        List<String> urls = new ArrayList<>();
        for (ResourceBean.GroupBean.DataListBean data : dataList) {
            urls.add(data.getUrl());
        }
        return FileUtils.getGroupFilePaths(urls, groupName, type);
    }

    /** The files of a folder, and of its subfolders too when recursive; none when it is missing. */
    public static List<File> listFiles(File dir, boolean recursive) {
        List<File> files = new ArrayList<>();
        // File.listFiles gives null when dir is not a folder or cannot be read, which yields an
        // empty list instead of an exception.
        File[] children = dir.listFiles();
        if (children == null) {
            return files;
        }
        // Files come in the order File.listFiles returns them, which is not sorted; a subfolder's
        // files are added at the point where that subfolder appears.
        for (File child : children) {
            if (child.isFile()) {
                files.add(child);
            } else if (recursive && child.isDirectory()) {
                files.addAll(listFiles(child, true));
            }
        }
        return files;
    }
}
