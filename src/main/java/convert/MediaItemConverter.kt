/*
 * Copies a video clip's path, title, size, duration, dimensions and rotation into a new convert
 * item, leaving the caller's clip unchanged.
 */
package convert

import com.prisario.mediasdk.module.entity.MediaItem

/**
 * Turns an editor clip into the item the convert screens' player plays.
 */
object MediaItemConverter {

    /** The video clip as a convert item (untrimmed, normal speed and volume); null for a photo. */
    @JvmStatic
    fun convert(item: MediaItem?): com.prisario.videoconvert.entity.MediaItem? {
        // A null clip and a photo both give null, so callers must check the result before playing
        // it.
        if (item == null || !item.isVideo) return null
        return com.prisario.videoconvert.entity.MediaItem().apply {
            setPath(item.path)
            setTitle(item.title)
            setSize(item.size)
            setDuration(item.duration.toInt())
            setWidth(item.width)
            setHeight(item.height)
            setRotation(item.rotation)
            setMediaType(0)
        }
    }
}
