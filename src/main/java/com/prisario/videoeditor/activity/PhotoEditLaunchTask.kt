/*
 * Hides loading and opens the photo editor in the mode held by the activity: 1 collage, 2
 * freestyle, 3 stitch. Each mode gets the same photo list and new ads and go-home delegates. Any
 * other mode value opens nothing, but loading is still hidden.
 */
package com.prisario.videoeditor.activity

import com.prisario.photoeditor.entity.Photo
import com.prisario.photoeditor.manager.params.CollageParams
import com.prisario.photoeditor.manager.params.FreestyleParams
import com.prisario.photoeditor.manager.params.StitchParams
import com.prisario.videoeditor.model.PhotoLibGoHomeDelegate
import com.prisario.videoeditor.model.PhotoLibShowAdsDelegate
import photoeditor.PhotoEditorLauncher

class PhotoEditLaunchTask(
    private val activity: SelectClipActivity,
    private val photos: ArrayList<Photo>,
) {

    suspend fun run() {
        activity.hideLoading()
        // For example, photoEditMode 2 with three photos calls startFreestyle with those three
        // photos and 0 as the second argument.
        when (activity.photoEditMode) {
            1 -> {
                PhotoEditorLauncher.startCollage(
                    activity,
                    0,
                    CollageParams()
                        .setPhotos(photos)
                        .setAdsDelegate(PhotoLibShowAdsDelegate())
                        .setGoHomeDelegate(PhotoLibGoHomeDelegate())
                )
            }

            2 -> {
                PhotoEditorLauncher.startFreestyle(
                    activity,
                    0,
                    FreestyleParams()
                        .setPhotos(photos)
                        .setAdsDelegate(PhotoLibShowAdsDelegate())
                        .setGoHomeDelegate(PhotoLibGoHomeDelegate())
                )
            }

            3 -> {
                PhotoEditorLauncher.startStitch(
                    activity,
                    0,
                    StitchParams()
                        .setPhotos(photos)
                        .setAdsDelegate(PhotoLibShowAdsDelegate())
                        .setGoHomeDelegate(PhotoLibGoHomeDelegate())
                )
            }
        }
    }
}
