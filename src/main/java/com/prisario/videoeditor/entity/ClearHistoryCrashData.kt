/*
 * Deletes leftover entries under PathManager.prisarioDir whose names match no saved project.
 */
package com.prisario.videoeditor.entity

import com.prisario.videoeditor.utils.FileUtils
import com.prisario.videoeditor.utils.PathManager
import com.prisario.videoeditor.utils.SqliteDataFetchHelper
import java.io.File

//清除过去失败的任务文件目录
internal suspend fun clearHistoryCrashData() {
    val fileParent = File(PathManager.prisarioDir)
    if(!fileParent.exists()) return
    // listFiles can return null, in which case nothing is deleted.
    val listFile = fileParent.listFiles()
    listFile?.forEach {
        // Work directories are kept regardless of project records.
        if(PathManager.isWorkDir(it.path)) return@forEach
        val keyWord = it.name
        // 如果不存在这个该工程
        if (SqliteDataFetchHelper.loadProject(keyWord) == null) {
            FileUtils.delete(it.path)
        }
    }
}
