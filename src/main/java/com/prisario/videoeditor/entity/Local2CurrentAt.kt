/*
 * Makes the project at a position in the stored project list the current one and marks it as local
 * multi-edit. It then restores that project's saved background or a default, and hands the
 * callback to the repository's local2Current.
 */
package com.prisario.videoeditor.entity

import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.utils.SqliteDataFetchHelper
import kotlinx.coroutines.CoroutineScope

internal fun CoroutineScope.local2CurrentAt(index: Int, success: MediaDataRepository.LoadDBSuccess) {
    // The lock is the receiving scope, so it only keeps apart calls made on the same scope object.
    synchronized(this@local2CurrentAt) {
        // Indexing throws an out-of-bounds exception when index is outside the saved list, and the
        // cast throws if the element isn't a Project. For example, with three saved projects,
        // index 2 picks the last one and index 3 throws.
        MediaDataRepository.currentProject =
            SqliteDataFetchHelper.loadProjects()[index] as Project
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
    }
}
