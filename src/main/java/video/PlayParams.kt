/*
 * Mutable data class holding settings for playing one video, defaulting to normal speed, full
 * volume and no target surface.
 */
package video

import android.view.Surface

data class PlayParams(
    var path: String = "",
    var speed: Float = 1f,
    var volume: Float = 1f,
    var removeSound: Boolean = false,
    var isLoop: Boolean = false,
    var autoPlay: Boolean = false,
    var audioDisable: Boolean = false,
    var width: Int = 0,
    var height: Int = 0,
    var surface: Surface? = null,
    var isMurging: Boolean = false
)
