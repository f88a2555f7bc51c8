/*
 * Wraps FileUtils checks for media paths and registers finished files with the system media index.
 * listMedia builds a MediaEntity for each file directly in a folder. Each entity's duration is
 * read from its file, so the cost grows with the number of files.
 */
package com.prisario.mediasdk.common.utils;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

import com.prisario.videoeditor.entity.MediaEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** File checks for the media lists. */
public class MediaFileUtils {

    public static boolean isFileExists(String path) {
        return FileUtils.isFileExists(path);
    }

    /** Whether the media file exists and is not empty. */
    public static boolean isValidFile(String path) {
        return FileUtils.isFileValid(path);
    }

    /** An output path can't be used when a file already stands there. */
    public static boolean isInvalidFile(String path) {
        return FileUtils.exists(path);
    }

    /** Lets the media scanner index a file the app wrote. */
    public static void scanFile(Context context, String path) {
        // Null MIME types let the scanner infer them, and with a null callback completion is not
        // reported.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /** Lists a written video in the gallery's video table. */
    public static void insertToGallery(Context context, String path) {
        // The MIME type is always video/mp4, whatever the file's extension.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(path).getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        try {
            context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public static boolean deleteFile(File file) {
        return FileUtils.delete(file.getPath());
    }

    /**
     * The files of a folder (the app's export folder) as media entries: path, title, size, date
     * and duration read from the file. An empty list when the folder can't be read.
     */
    public static List<MediaEntity> listMedia(String folder) {
        List<MediaEntity> list = new ArrayList<>();
        File[] files = new File(folder).listFiles();
        // Null means the folder is missing or can't be read.
        if (files == null) {
            return list;
        }
        for (File file : files) {
            // Subfolders are skipped, not searched; entries follow listFiles order, which is
            // unspecified.
            if (!file.isFile()) {
                continue;
            }
            MediaEntity entity = new MediaEntity();
            entity.setPath(file.getAbsolutePath());
            entity.setOriginPath(file.getAbsolutePath());
            entity.setTitle(file.getName());
            // The size is the byte count as text, for example "1048576".
            entity.setSize(String.valueOf(file.length()));
            entity.setDateModify(file.lastModified());
            entity.setDuration(com.prisario.videoeditor.utils.ClickUtils.getDuration(file.getAbsolutePath()));
            // The origin fields start equal to the working path and duration.
            entity.setOriginDuration(entity.getDuration());
            entity.setType(2);
            list.add(entity);
        }
        return list;
    }
}
