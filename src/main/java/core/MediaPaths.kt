/*
 * Every getter joins a folder and a unique file name through newPath. A null folder name becomes
 * temp, and the folder is created when missing. For example, getVideoOutputPath("p1") gives a path
 * like .../export/p1/video_<millis>_<n>.mp4.
 */
package core

import android.os.Environment
import java.io.File

/**
 * Where an export keeps its working files: under the app folder on shared storage (as PathManager's
 * folders are), one folder per project name, each call a new file name so that steps reading one
 * file and writing another never share a path.
 */
object MediaPaths {
    private var count = 0

    private fun newPath(dirName: String?, kind: String, ext: String): String {
        val dir = File(Environment.getExternalStorageDirectory(), "prisario" + File.separator + "export" + File.separator + (dirName ?: "temp"))
        dir.mkdirs()
        // The count is added to the time so that names made within the same millisecond are told
        // apart.
        synchronized(this) { count++ }
        return File(dir, "${kind}_${System.currentTimeMillis()}_$count.$ext").absolutePath
    }

    fun getSilencePath(projectName: String?) = newPath(projectName, "silence", "mp3")

    fun getVideoOutputPath(projectName: String?) = newPath(projectName, "video", "mp4")

    fun getAudioOutputPath(projectName: String?) = newPath(projectName, "audio", "mp3")

    /**
     * index becomes part of the kind, so index "3" gives trim_audio3_<millis>_<n>.mp3, and a null
     * index gives trim_audionull.
     */
    fun getTrimAudioPath(dirName: String?, index: String?) = newPath(dirName, "trim_audio$index", "mp3")

    fun getVolumePath(projectName: String?) = newPath(projectName, "volume", "mp3")

    fun getSpeedPath(projectId: String?) = newPath(projectId, "speed", "mp3")

    fun getMurgePath(projectId: String?) = newPath(projectId, "murge", "mp3")

    fun getMurgeOffsetPath(projectId: String?) = newPath(projectId, "murge_offset", "mp3")
}
