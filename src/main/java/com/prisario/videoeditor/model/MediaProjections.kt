/*
 * Two column arrays passed as MediaStore projections, so each cursor column index equals its
 * position in the array.
 */
package com.prisario.videoeditor.model

import android.provider.MediaStore

/**
 * The MediaStore columns the media picker reads, in the order its cursor readers take them by
 * index (LoadMediaViewModel.readImage / readVideo).
 */
object MediaProjections {
    /**
     * Index 0 is _ID, 1 is DATA, 3 is DISPLAY_NAME and 13 is ORIENTATION. Inserting or reordering
     * a column shifts every later index the readers use.
     */
    val imageColumns = arrayOf(
        MediaStore.Images.Media._ID,
        MediaStore.Images.Media.DATA,
        MediaStore.Images.Media.SIZE,
        MediaStore.Images.Media.DISPLAY_NAME,
        MediaStore.Images.Media.MIME_TYPE,
        MediaStore.Images.Media.TITLE,
        MediaStore.Images.Media.BUCKET_ID,
        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
        MediaStore.Images.Media.DATE_TAKEN,
        MediaStore.Images.Media.DATE_ADDED,
        MediaStore.Images.Media.DATE_MODIFIED,
        MediaStore.Images.Media.WIDTH,
        MediaStore.Images.Media.HEIGHT,
        MediaStore.Images.Media.ORIENTATION
    )

    /**
     * Same order as the image columns, except that index 3 is DURATION in place of DISPLAY_NAME
     * and ORIENTATION is absent, so the last index is 12.
     */
    val videoColumns = arrayOf(
        MediaStore.Video.Media._ID,
        MediaStore.Video.Media.DATA,
        MediaStore.Video.Media.SIZE,
        MediaStore.Video.Media.DURATION,
        MediaStore.Video.Media.MIME_TYPE,
        MediaStore.Video.Media.TITLE,
        MediaStore.Video.Media.BUCKET_ID,
        MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
        MediaStore.Video.Media.DATE_TAKEN,
        MediaStore.Video.Media.DATE_ADDED,
        MediaStore.Video.Media.DATE_MODIFIED,
        MediaStore.Video.Media.WIDTH,
        MediaStore.Video.Media.HEIGHT
    )
}
