/*
 * Clears a project's saved text doodle by writing null under its projectId key.
 */
package com.prisario.videoeditor.entity

import com.prisario.videoeditor.utils.SharedPreferencesUtil

//删除工程时清除本地保存的文字涂鸦数据
internal suspend fun deleteProjectTextDoodle(project: Project) {
    SharedPreferencesUtil.setObjectSuspend("save_local_text_doodle" + project.projectId, null)
}
