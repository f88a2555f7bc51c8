/*
 * Static helpers on top of the media engine's FileUtils. The group helpers share one rule: a
 * picture's local file is found by mapping its full url, the server base plus the relative url,
 * through a PrefixedHashMapper rooted at the group's folder, so loadGroupFolders,
 * isGroupDownloaded and getGroupFilePaths agree on where each picture lives. The gallery helpers
 * go through the system media scanner and content resolver.
 */
package com.prisario.videoeditor.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import android.app.Activity;

import com.prisario.videoeditor.entity.DownloadBean;
import com.prisario.videoeditor.entity.GroupFolder;
import com.prisario.videoeditor.entity.MediaEntity;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import app.filecache.PrefixedHashMapper;
import app.filecache.StickerResourcePaths;

import ads2.AppContext;

/**
 * The app's file helpers on top of the engine's: file names, the system gallery (scan a new
 * file in, take a deleted one out), share uris, theme music paths and tracks made from files.
 */
public class FileUtils extends com.prisario.mediasdk.common.utils.FileUtils {

    /** The last part of a path or url ("" for none). */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        // With no '/', lastIndexOf gives -1, so the whole string is returned; a path ending in '/'
        // gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** A file that starts as a zip archive does. */
    public static boolean isZipFile(String path) {
        // A null path gives false without touching the file system.
        return path != null && ZipUtils.isZipFile(new File(path));
    }

    /** Lets the system gallery list a file the app wrote. */
    public static void scanMedia(String path) {
        if (path == null) {
            return;
        }
        // The application context lets this be called from anywhere; the scan runs later and no
        // callback reports its end.
        MediaScannerConnection.scanFile(AppContext.INSTANCE.getContext(), new String[]{path}, null, null);
    }

    /** Takes a deleted file out of the system gallery. */
    public static void removeFromMediaStore(Context context, String path) {
        try {
            // Matches rows by the file's path in the DATA column; a failure from the provider is
            // only logged.
            context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                    MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        } catch (RuntimeException e) {
            AppLog.logDebug("FileUtils", "removeFromMediaStore " + path + ": " + e);
        }
    }

    /** A uri other apps may read the file through (the app's file provider). */
    public static Uri getFileUri(Context context, String mimeType, File file) {
        // The authority is the package name plus ".fileProvider", which must match the provider
        // the app declares.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
    }

    /**
     * Where a theme's music is downloaded to: the online music folder plus its remote path, up to
     * the first '.', as the theme lists store it (SlideshowThemeFactory.buildEntity).
     */
    public static String musicFile(String musicPath) {
        String local = PathManager.musicOnlineDir + musicPath;
        // Example: a remote path "themes/song.mp3" gives the online music folder plus
        // "themes/song".
        return local.substring(0, local.indexOf('.'));
    }

    /**
     * A track for the device music list (MediaSdkHolder's music entities) made from an audio file
     * the app wrote: its name without the extension is the title.
     */
    public static MediaEntity toMusicEntity(String path) {
        File file = new File(path);
        MediaEntity music = new MediaEntity();
        music.setPath(path);
        music.setOriginPath(path);
        String name = file.getName();
        // "clip.v2.mp3" gives the title "clip.v2"; a name with no '.' is kept whole.
        music.setTitle(name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        // Null when the extension is not one URLConnection knows.
        music.setMimeType(URLConnection.guessContentTypeFromName(name));
        music.setDuration(ClickUtils.getDuration(path));
        music.setOriginDuration(music.getDuration());
        // The size is the byte count as text; 0 when the file does not exist, as File.length
        // gives.
        music.setSize(String.valueOf(file.length()));
        music.setDateAdd(file.lastModified());
        music.setDateModify(file.lastModified());
        return music;
    }

    /** A video file, by its name's type (its audio track is then cut with re-encoding). */
    public static boolean isVideoFile(String path) {
        String type = path == null ? null : URLConnection.guessContentTypeFromName(path);
        // Only the name is read, not the content; a name with an unknown extension gives null and
        // so false.
        return type != null && type.startsWith("video/");
    }

    /**
     * Where a downloaded picture group keeps its pictures (type 0 backgrounds, else stickers):
     * one file per picture, named as the download names it.
     */
    public static List<String> getGroupImagePaths(List<DownloadBean.GroupBean.DataListBean> dataList,
                                                  String groupName, int type) {
        List<String> urls = new ArrayList<>();
        for (DownloadBean.GroupBean.DataListBean data : dataList) {
            urls.add(data.getUrl());
        }
        // The paths come in the order of dataList.
        return getGroupFilePaths(urls, groupName, type);
    }

    /** The files of a downloaded group's pictures, by their urls relative to the server (type as above). */
    public static List<String> getGroupFilePaths(List<String> urls, String groupName, int type) {
        // Type 0 uses the background group folder, the same one loadGroupFolders checks; any other
        // type uses a folder under the download directory's "Sticker".
        String dir = (type == 0 ? StickerResourcePaths.GROUP_DIR : StickerResourcePaths.downloadDir + "/Sticker/") + groupName;
        PrefixedHashMapper mapper = new PrefixedHashMapper(dir);
        List<String> paths = new ArrayList<>();
        for (String url : urls) {
            // The server base is prepended first, so the mapping matches the one isGroupDownloaded
            // makes.
            paths.add(mapper.map(StickerResourcePaths.BASE_URL + url));
        }
        return paths;
    }

    /** Whether every picture of a group is in its folder. */
    public static boolean isGroupDownloaded(List<DownloadBean.GroupBean.DataListBean> dataList, String saveDir) {
        PrefixedHashMapper mapper = new PrefixedHashMapper(saveDir);
        for (DownloadBean.GroupBean.DataListBean data : dataList) {
            // Stops at the first missing picture; an empty list counts as downloaded.
            if (!isFileExists(mapper.map(StickerResourcePaths.BASE_URL + data.getUrl()))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The rows of the background panel: the user's own picture first, then each downloadable
     * group with its local pictures, or its remote ones and its index while it isn't downloaded.
     */
    public static List<GroupFolder> loadGroupFolders(Activity activity, DownloadBean bean) {
        List<GroupFolder> folders = new ArrayList<>();
        // An empty GroupFolder is the user's own picture row at position 0, so group i sits at row
        // i + 1.
        folders.add(new GroupFolder());
        List<DownloadBean.GroupBean> groups = bean.getBackgrounds();
        for (int index = 0; index < groups.size(); index++) {
            DownloadBean.GroupBean group = groups.get(index);
            GroupFolder folder = new GroupFolder();
            folder.setFolderName(GroupNameUtils.getDisplayName(activity, group.getGroup_name()));
            // The local icon is named by the hash code of its relative url; when that file is
            // missing the remote url is shown instead.
            String iconPath = StickerResourcePaths.ICON_DIR + group.getGroup_bg_url().hashCode();
            folder.setBgPath(new File(iconPath).exists() ? iconPath : StickerResourcePaths.BASE_URL + group.getGroup_bg_url());
            // The check uses the same folder getGroupImagePaths uses for type 0, so a group found
            // complete gets its local paths.
            if (isGroupDownloaded(group.getDataList(), StickerResourcePaths.GROUP_DIR + group.getGroup_name())) {
                folder.setImagePaths(getGroupImagePaths(group.getDataList(), group.getGroup_name(), 0));
            } else {
                List<String> urls = new ArrayList<>();
                for (DownloadBean.GroupBean.DataListBean data : group.getDataList()) {
                    urls.add(StickerResourcePaths.BASE_URL + data.getUrl());
                }
                folder.setImagePaths(urls);
                folder.setNeedDownload(true);
                // The index into bean.getBackgrounds(), not the row, so it is one less than the
                // folder's place in the list.
                folder.setNeedDownloadIndex(index);
            }
            folders.add(folder);
        }
        return folders;
    }
}
