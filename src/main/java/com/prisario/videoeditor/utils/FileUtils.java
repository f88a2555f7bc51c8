package com.prisario.videoeditor.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.prisario.videoeditor.entity.MusicEntity;

import java.io.File;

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
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** A file that starts as a zip archive does. */
    public static boolean isZipFile(String path) {
        return path != null && ZipUtils.isZipFile(new File(path));
    }

    /** Lets the system gallery list a file the app wrote. */
    public static void scanMedia(String path) {
        if (path == null) {
            return;
        }
        MediaScannerConnection.scanFile(AppContext.INSTANCE.getContext(), new String[]{path}, null, null);
    }

    /** Takes a deleted file out of the system gallery. */
    public static void removeFromMediaStore(Context context, String path) {
        try {
            context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                    MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        } catch (RuntimeException e) {
            AppLog.logDebug("FileUtils", "removeFromMediaStore " + path + ": " + e);
        }
    }

    /** A uri other apps may read the file through (the app's file provider). */
    public static Uri getFileUri(Context context, String mimeType, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
    }

    /**
     * Where a theme's music is downloaded to: the online music folder plus its remote path, up to
     * the first '.', as the theme lists store it (SlideshowThemeFactory.buildEntity).
     */
    public static String musicFile(String musicPath) {
        String local = PathManager.musicOnlineDir + musicPath;
        return local.substring(0, local.indexOf('.'));
    }

    /** A track for the music lists made from an audio file the app wrote. */
    public static MusicEntity toMusicEntity(String path) {
        File file = new File(path);
        MusicEntity music = new MusicEntity();
        music.setName(file.getName());
        music.setPath(path);
        music.setLocalPath(path);
        music.setDuration((int) ClickUtils.getDuration(path));
        music.setSize(file.length());
        return music;
    }
}
