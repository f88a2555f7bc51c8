/*
 * Converts a cut music item into the SDK's audio track for the current project, and converts cut
 * items and audio tracks into media entities for the music player. The audio conversion takes the
 * project id from MediaDataRepository and the volume from SharedPreferencesUtil; the entity
 * conversions copy fields, store size as a string and turn the cut bounds into a DurationInterval.
 */
package com.prisario.videoeditor.entity

import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.mediasdk.module.entity.DurationInterval
import com.prisario.videoeditor.utils.SharedPreferencesUtil

fun CutMusicItem.convertToAudioMediaItem(): AudioMediaItem {
    return AudioMediaItem().apply {
        projectId = MediaDataRepository.projectID
        path = this@convertToAudioMediaItem.path
        duration = this@convertToAudioMediaItem.duration
        originDuration = this@convertToAudioMediaItem.originDuration
        originPath = this@convertToAudioMediaItem.originPath
        size = this@convertToAudioMediaItem.size
        title = this@convertToAudioMediaItem.title
        // Falls back to the project's first audio track volume, or 100 when the list is null or
        // empty; a null first entry throws.
        val defaultVolume = MediaDataRepository.audioList?.takeIf { it.isNotEmpty() }?.let { it[0]!!.volume } ?: 100f
        // A volume saved under the project id plus key_video_volume overrides that fallback.
        volume = SharedPreferencesUtil.getFloat(MediaDataRepository.projectID + "key_video_volume", defaultVolume)
        cutStart = this@convertToAudioMediaItem.cutStart
        cutEnd = this@convertToAudioMediaItem.cutEnd
        type = this@convertToAudioMediaItem.type
        durationInterval = this@convertToAudioMediaItem.durationInterval
    }
}

fun CutMusicItem.toMediaEntity(): MediaEntity {
    return MediaEntity().apply {
        title  = this@toMediaEntity.title
        duration = this@toMediaEntity.duration
        originDuration = this@toMediaEntity.originDuration
        path = this@toMediaEntity.path
        originPath = this@toMediaEntity.originPath
        size = this@toMediaEntity.size.toString()
        type = this@toMediaEntity.type
        // Always sets the interval, even for an uncut item, with both bounds truncated to Int.
        videoCutInterval = DurationInterval(this@toMediaEntity.cutStart.toInt(), this@toMediaEntity.cutEnd.toInt())
    }
}

/** A project's music track as the music player opens it, with its cut as the interval. */
fun AudioMediaItem.toMediaEntity(): MediaEntity {
    return MediaEntity().apply {
        title = this@toMediaEntity.title
        duration = this@toMediaEntity.duration
        originDuration = this@toMediaEntity.originDuration
        path = this@toMediaEntity.path
        originPath = this@toMediaEntity.originPath
        size = this@toMediaEntity.size.toString()
        type = this@toMediaEntity.type
        // A track that was never cut carries no interval.
        if (this@toMediaEntity.cutEnd > this@toMediaEntity.cutStart) {
            videoCutInterval = DurationInterval(this@toMediaEntity.cutStart.toInt(), this@toMediaEntity.cutEnd.toInt())
        }
    }
}
