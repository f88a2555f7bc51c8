/*
 * Builds a media pick intent from a numeric pick type, pins it to one fixed external picker
 * activity and starts it for a result. If that launch throws, a toast tells the user no app is
 * available.
 */
package com.prisario.videoeditor.utils

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import media.moviestudio.video.maker.R
import toast.ToastUtils

object MediaPickerHelper {
  fun pickMedia(pickType: Int, activity: Activity) {
    // Types 1 and 4 pick images, 2 and 3 pick videos, 0 accepts any content type. Any other value
    // returns without launching anything.
    val intent: Intent =
      when (pickType) {
        0 -> {
          val intent = Intent(Intent.ACTION_GET_CONTENT)
          intent.type = "*/*"
          intent
        }

        1 -> {
          Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
          )
        }

        2, 3 -> {
          Intent(
            Intent.ACTION_PICK,
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
          )
        }

        4 -> {
          Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
          )
        }

        else -> {
          return
        }
      }

    // Types 0, 3 and 4 let the user select several items at once.
    if (pickType == 0 || pickType == 3 || pickType == 4) {
      intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
    }

    try {
      intent.setClassName(
        "com.google.android.apps.photos",
        "com.google.android.apps.photos.picker.external.ExternalPickerActivity",
      )
      // The picked items come back through the activity's onActivityResult with request code 23.
      activity.startActivityForResult(intent, 23)
    } catch (e: Exception) {
      AnalyticsTracker.getDefault()

      e.printStackTrace()
      ToastUtils.show(activity, activity.getString(R.string.p_no_app))
    }
  }
}
