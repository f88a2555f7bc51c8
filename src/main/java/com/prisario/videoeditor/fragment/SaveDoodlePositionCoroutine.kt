/*
 * Stores the doodle base x and y in shared preferences under keys suffixed with
 * MediaDataRepository.projectID, so each project keeps its own pair and a later save overwrites
 * it.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.utils.SharedPreferencesUtil

suspend fun saveDoodlePosition(baseX: Int, baseY: Int) {
    SharedPreferencesUtil.putInt(
        "bitmap_doodle_base_x" + MediaDataRepository.projectID,
        baseX
    )
    SharedPreferencesUtil.putInt(
        "bitmap_doodle_base_y" + MediaDataRepository.projectID,
        baseY
    )
}
