/*
 * Loads one project by id and makes it the current local multi-edit project. It restores the saved
 * background or a default, then calls local2Current with the callback. When the current theme has
 * opening credits, the credit PAG files are then loaded in a separate coroutine.
 */
package com.prisario.videoeditor.entity

import com.prisario.mediasdk.module.entity.MediaItemOpenCredit
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.utils.SqliteDataFetchHelper
import config.AppConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.invoke
import kotlinx.coroutines.launch
import org.libpag.PAGFile

internal suspend fun CoroutineScope.local2CurrentByProject(projectId: String, success: MediaDataRepository.LoadDBSuccess) {
    MediaDataRepository.hasEdit = true
    // The database read runs on the IO dispatcher outside the lock, so no suspension happens while
    // the monitor is held. The cast throws if loadProject returns null or something other than a
    // Project.
    val project = Dispatchers.IO {
        SqliteDataFetchHelper.loadProject(projectId)
    } as Project
    synchronized(this@local2CurrentByProject) {
        MediaDataRepository.currentProject = project
        MediaDataRepository.local = true
        MediaDataRepository.localMultiEdit = true
        MediaDataRepository.currentBackgroundInfo =
            SharedPreferencesUtil.getObject(
                "edit_background" + MediaDataRepository.projectID,
                SpBgInfo::class.java
            ) as SpBgInfo?
        // No saved background for this project: fall back to a default one
        if (MediaDataRepository.currentBackgroundInfo == null) {
            MediaDataRepository.currentBackgroundInfo = SpBgInfo()
            MediaDataRepository.currentBackgroundInfo?.setBackgrondType(1)
        }
        MediaDataRepository.preTrementInfo()
        MediaDataRepository.local2Current(success)
        // This return leaves the whole function, so no credits are loaded for a theme without a
        // credit type.
        if (AppConfig.currentTheme.mOpenCreditsType == null) {
            return
        }
        // Load the theme's opening and ending credits in the background
        GlobalScope.launch {
            Dispatchers.IO {
                // The theme is read again when the coroutine runs, so the null check above does
                // not carry over here.
                AppConfig.currentTheme.mOpenCreditsType?.let {
                    MediaDataRepository.openCredit = MediaItemOpenCredit(
                        PAGFile.Load(it.openSavePath), it.openDuration
                    )

                    MediaDataRepository.endCredit = MediaItemOpenCredit(
                        PAGFile.Load(it.endSavePath), it.endDuration
                    )
                }
            }
        }
    }
}
