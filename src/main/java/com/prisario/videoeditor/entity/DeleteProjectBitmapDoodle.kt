/*
 * Clears a project's saved bitmap doodle by writing null under its projectId key.
 */
package com.prisario.videoeditor.entity

import com.prisario.videoeditor.utils.SharedPreferencesUtil

//删除工程时清除本地保存的涂鸦数据
internal suspend fun deleteProjectBitmapDoodle(project: Project) {
    SharedPreferencesUtil.setObjectSuspend("save_local_bitmap_doodle" + project.projectId, null)
}
