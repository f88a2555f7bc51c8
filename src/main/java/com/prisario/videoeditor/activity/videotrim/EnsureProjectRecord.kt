/*
 * Creates the current project's directory, named by the prefix plus the project ID, when the
 * database holds no project with that ID.
 */
package com.prisario.videoeditor.activity.videotrim

import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.utils.SqliteDataFetchHelper
import s5.ProjectPaths

internal fun EnsureProjectRecord() {
    if (!SqliteDataFetchHelper.hasProject(MediaDataRepository.projectID)) {
        FileUtils.createDirs(ProjectPaths.PREFIX + MediaDataRepository.projectID)
    }
}
