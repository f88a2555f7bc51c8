/*
 * Takes the cropped image path from the result intent and copies it into the crop directory under
 * a name built from that path. The selected item's crop path is pointed at the copy. Crop
 * pre-treatment and the item redraw then run on the main thread.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import android.content.Intent
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.utils.FileUtils
import settings.SettingsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * 裁剪结果处理器。
 *
 * 把返回的裁剪图片复制到裁剪目录，更新选中条目的裁剪路径，然后做裁剪预处理并刷新该条目。
 */
internal class CropResultHandler(
    private val intent: Intent?,
    private val fragment: EditPhotoFragment
) {
    suspend fun handle() {
        val cropPath: String? = intent?.getStringExtra("CROP_PATH")
        val dir = SettingsManager.getInstance().getCropDir()

        if (!File(dir).exists()) {
            File(dir).mkdirs()
        }

        val cropName = cropPath
            ?.split(*charArrayOf())?.firstOrNull()
            ?.split(*charArrayOf())?.lastOrNull()
        // Crop format 1 gives a .png extension; any other value gives .jpg.
        val target = dir + "/" + cropName + (if (SettingsManager.getInstance().getCropFormat() == 1) ".png" else ".jpg")

        FileUtils.copyFile(cropPath, target, true)
        fragment.items[fragment.adapter.selectedPosition].setCropPath(target)

        withContext(Dispatchers.Main) {
            MediaDataRepository.cropPreTreament(fragment.adapter.selectedPosition)
        }
        // The item is redrawn only after pre-treatment has returned.
        withContext(Dispatchers.Main) {
            fragment.adapter.notifyItemChanged(fragment.adapter.selectedPosition)
        }
    }
}
