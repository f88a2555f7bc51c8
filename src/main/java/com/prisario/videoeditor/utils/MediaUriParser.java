/*
 * Builds a MediaEntity from a uri: a file uri gives its path directly, and any other uri is
 * queried for its first row, whose columns fill the entity. The path found is then checked on
 * disk. Fields still missing come from the file itself, from BitmapFactory bounds for images, or
 * from MediaMetadataRetriever through readMeta for everything else. The cursor helpers return null
 * or 0 for absent columns, so every later step tests for "unknown" the same way. The other two
 * methods wrap a recording as an uncut CutMusicItem and a path as a FileProvider uri.
 */
package com.prisario.videoeditor.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.prisario.videoeditor.entity.CutMusicItem;
import com.prisario.videoeditor.entity.MediaEntity;

import java.io.File;

import config.ImageDurationConfig;

/**
 * Turns what pickers and other apps hand over (content or file uris) into media entities, a
 * recording into a music track, and a file into a uri another app may read.
 */
public class MediaUriParser {

    /**
     * The picked photo, video or audio, or null when the uri leads to no file. A file the media
     * store knows keeps its id, dates and size; "0" as size marks a file that isn't there.
     */
    public static MediaEntity parse(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        MediaEntity entity = new MediaEntity();
        String path = null;
        String mimeType = null;
        // File uris skip the query: id, bucket, store dates and size stay unset, and the mime type
        // comes from the extension below.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            path = uri.getPath();
        } else {
            // A null projection asks for all columns; try-with-resources closes the cursor even
            // when a read throws.
            try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    entity.setId((int) getLong(cursor, MediaStore.MediaColumns._ID));
                    entity.setBucketId((int) getLong(cursor, MediaStore.MediaColumns.BUCKET_ID));
                    path = getString(cursor, MediaStore.MediaColumns.DATA);
                    entity.setSize(getString(cursor, MediaStore.MediaColumns.SIZE));
                    mimeType = getString(cursor, MediaStore.MediaColumns.MIME_TYPE);
                    String title = getString(cursor, MediaStore.MediaColumns.TITLE);
                    entity.setTitle(title != null ? title : getString(cursor, MediaStore.MediaColumns.DISPLAY_NAME));
                    entity.setDuration(getLong(cursor, MediaStore.MediaColumns.DURATION));
                    entity.setWidth((int) getLong(cursor, MediaStore.MediaColumns.WIDTH));
                    entity.setHeight((int) getLong(cursor, MediaStore.MediaColumns.HEIGHT));
                    entity.setRotation((int) getLong(cursor, MediaStore.MediaColumns.ORIENTATION));
                    // The media store keeps these dates in seconds; times 1000 gives the
                    // milliseconds that File.lastModified uses below.
                    entity.setDateAdd(getLong(cursor, MediaStore.MediaColumns.DATE_ADDED) * 1000);
                    entity.setDateModify(getLong(cursor, MediaStore.MediaColumns.DATE_MODIFIED) * 1000);
                }
            } catch (RuntimeException e) {
                // A query that throws is only logged; the entity keeps what was set before it, and
                // with no path the method returns null below.
                AppLog.logDebug("MediaUriParser", "query " + uri + ": " + e);
            }
            if (mimeType == null) {
                mimeType = resolver.getType(uri);
            }
        }
        // Content uris whose row has no DATA column end here, as do uris that couldn't be queried.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (mimeType == null) {
            // Last fallback is the extension: "/x/clip.mp4" gives "video/mp4", and an unknown
            // extension leaves the type null.
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path));
        }
        entity.setPath(path);
        entity.setOriginPath(path);
        entity.setMimeType(mimeType);
        if (entity.getTitle() == null) {
            entity.setTitle(file.getName());
        }
        // A file missing from disk comes back with size "0" and without type, disk-derived fields
        // or origin duration.
        if (!file.exists()) {
            entity.setSize("0");
            return entity;
        }
        // A store size of null or "0" is replaced by the file's real length.
        if (entity.getSize() == null || "0".equals(entity.getSize())) {
            entity.setSize(String.valueOf(file.length()));
        }
        if (entity.getDateModify() == 0) {
            entity.setDateModify(file.lastModified());
        }
        // Images become type 1 with the configured still duration, which overrides any duration
        // the row gave.
        if (mimeType != null && mimeType.startsWith("image")) {
            entity.setType(1);
            entity.setDuration(ImageDurationConfig.defaultDuration);
            if (entity.getWidth() == 0) {
                // Decoding only the bounds reads the header, not the pixels; an undecodable file
                // leaves outWidth and outHeight at -1.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                entity.setWidth(options.outWidth);
                entity.setHeight(options.outHeight);
            }
        } else {
            // Video becomes type 2; audio and other types keep the entity's default type but still
            // go through readMeta for their duration.
            if (mimeType != null && mimeType.startsWith("video")) {
                entity.setType(2);
            }
            readMeta(entity, path);
        }
        // Keeps the duration as first found, so later trims can go back to it.
        entity.setOriginDuration(entity.getDuration());
        return entity;
    }

    /** A recording as a music track of the project, uncut. */
    public static CutMusicItem createCutMusicItem(File file) {
        // A null or missing file gives null; cut start 0 and cut end at the full duration mean the
        // whole recording plays.
        if (file == null || !file.exists()) {
            return null;
        }
        long duration = ClickUtils.getDuration(file.getPath());
        CutMusicItem item = new CutMusicItem();
        item.setTitle(file.getName());
        item.setPath(file.getPath());
        item.setOriginPath(file.getPath());
        item.setDuration(duration);
        item.setOriginDuration(duration);
        item.setSize(file.length());
        item.setCutStart(0);
        item.setCutEnd(duration);
        return item;
    }

    /** A uri through which another app may read the file (the app's file provider). */
    public static Uri getUri(Context context, String path) {
        // The authority must match the FileProvider declared for the app, and a path outside its
        // configured roots makes getUriForFile throw IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", new File(path));
    }

    private static void readMeta(MediaEntity entity, String path) {
        // Skips the retriever when nothing is missing: a non-video with a duration, or a video
        // with both a duration and a width. A video with duration 4000 but width 0 is still read.
        if (entity.getDuration() > 0 && (entity.getType() != 2 || entity.getWidth() > 0)) {
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            entity.setDuration(parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
            if (entity.getType() == 2) {
                entity.setWidth((int) parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
                entity.setHeight((int) parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
                // Rotation is in degrees, as the file records it.
                entity.setRotation((int) parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)));
            }
        } catch (RuntimeException e) {
            AppLog.logDebug("MediaUriParser", "read " + path + ": " + e);
        } finally {
            // release is guarded on its own, so a failing release neither hides the values already
            // read nor escapes the finally block.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Null or non-numeric text gives 0; "12.5" also gives 0, because Long.parseLong takes whole
     * numbers only.
     */
    private static long parseLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String getString(Cursor cursor, String column) {
        // getColumnIndex gives -1 for a column the provider doesn't return; that and SQL NULL both
        // read as null here and as 0 in getLong.
        int index = cursor.getColumnIndex(column);
        return index >= 0 && !cursor.isNull(index) ? cursor.getString(index) : null;
    }

    private static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index >= 0 && !cursor.isNull(index) ? cursor.getLong(index) : 0;
    }
}
