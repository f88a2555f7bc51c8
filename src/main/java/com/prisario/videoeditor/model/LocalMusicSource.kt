/*
 * A singleton that rereads the device's music each time mediaListFlow is collected. The MediaStore
 * query runs on the IO dispatcher, and its result replaces MediaSdkHolder's music list. Registered
 * listeners are then called, and a copy of that list is emitted. getMusicFlow is the same pipeline
 * mapped to MusicEntity. Listeners live in one shared list and leave it when their lifecycle owner
 * is destroyed.
 */
package com.prisario.videoeditor.model

import android.provider.MediaStore
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.entity.MusicEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The music files on the device: each collection reads them from MediaStore into
 * MediaSdkHolder's music list (type -1, the local page) and tells the screens showing that list.
 */
object LocalMusicSource {

    /**
     * Copy-on-write lets screens add and remove listeners on the main thread while an IO worker
     * iterates the list.
     */
    private val listeners = CopyOnWriteArrayList<() -> Unit>()

    /** Reads the device's music, stores it in MediaSdkHolder and emits it (on the IO dispatcher). */
    fun mediaListFlow(): Flow<List<MediaEntity>> = flow {
        MediaSdkHolder.getInstance().updateMusic(queryMusic())
        // Listeners run on this worker thread, after the new list is in place.
        listeners.forEach { it() }
        // A new ArrayList is emitted, so the collector gets its own list instead of the holder's
        // field.
        emit(ArrayList(MediaSdkHolder.getInstance().musicEntities))
    }.flowOn(Dispatchers.IO)

    /** The same list as the music lists show it. */
    fun getMusicFlow(): Flow<List<MusicEntity>> =
        mediaListFlow().map { list -> list.map { it.toMusicEntity() } }

    /** Calls [listener] after each reload until [owner] is destroyed. */
    fun setOnMusicChangeListener(owner: LifecycleOwner, listener: () -> Unit) {
        listeners.add(listener)
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                // Only the listener is removed; the lifecycle observer stays registered on owner.
                listeners.remove(listener)
            }
        })
    }

    private fun queryMusic(): List<MediaEntity> {
        val list = ArrayList<MediaEntity>()
        // Only rows whose IS_MUSIC is not 0 are read, in the provider's default order. A null
        // cursor yields an empty list.
        val cursor = MyApplication.instance.contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaQueryTask.AUDIO_PROJECTION,
            MediaStore.Audio.Media.IS_MUSIC + " != ?", arrayOf("0"), null
        ) ?: return list
        cursor.use {
            while (it.moveToNext()) {
                // Rows without a path, or whose file no longer exists, are skipped. The indexes
                // follow MediaQueryTask.AUDIO_PROJECTION as read here: 0 path, 1 size, 2 duration,
                // 3 id, 5 MIME type, 6 title and 8 modification date. Indexes 4 and 7 are not
                // read.
                val path = it.getString(0) ?: continue
                if (!File(path).exists()) continue
                list.add(MediaEntity().apply {
                    this.path = path
                    originPath = path
                    size = it.getLong(1).toString()
                    duration = it.getLong(2)
                    originDuration = duration
                    id = it.getInt(3)
                    mimeType = it.getString(5)
                    // A missing title falls back to the file name, so Music/song.mp3 gives "song".
                    title = it.getString(6) ?: File(path).nameWithoutExtension
                    dateModify = it.getLong(8)
                    type = -1
                })
            }
        }
        return list
    }
}
