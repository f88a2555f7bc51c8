/*
 * Applies a music choice emitted by a flow to the editor preview and repository. A null item
 * clears the choice. In single-audio mode, the theme audio becomes the single track and the extra
 * audio list is emptied. Otherwise, random music is switched off, the multi-track list is
 * replaced, and the preview reloads audio and recordings. A non-null item becomes the single audio
 * track, covering the whole preview. It is then saved off the main thread, and playback resumes.
 * Both paths refresh the music tab's fragment when one exists.
 */
package com.prisario.videoeditor.activity

import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.mediasdk.module.entity.DurationInterval
import com.prisario.videoeditor.adapter.FunctionsPagerAdapter
import com.prisario.videoeditor.entity.CutMusicItem
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.convertToAudioMediaItem
import com.prisario.videoeditor.fragment.editorviewpager.BottomSelectMusicFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import media.moviestudio.video.maker.R
import toast.ToastUtils
import config.AppConfig

class MusicSelectionObserver(private val scope: CoroutineScope, private val activity: EditorActivity) : FlowCollector<CutMusicItem?> {
    override suspend fun emit(cutAudioItem: CutMusicItem?) {
        if (cutAudioItem == null) {
            if (AppConfig.isSingleAudioMode()) {
                MediaDataRepository.singleAudio = MediaDataRepository.themeAudio
                activity.getMediaPreview().setSingleAudio(MediaDataRepository.themeAudio)
                MediaDataRepository.extAudioList?.clear()
            } else {
                MediaDataRepository.randomMusic = false
                MediaDataRepository.multiAudio = ArrayList()
                activity.getMediaPreview().setAudioList(MediaDataRepository.audioList, MediaDataRepository.recordList)
                // Seeks to the position the preview already reports, so the reloaded audio list is
                // applied at the same point.
                activity.getMediaPreview().seekTo(activity.getMediaPreview().curPosition)
            }
            // The nullable cast lets a missing music fragment skip the refresh. A null
            // functionsAdapter still throws here through !!.
            val musicFragment = activity.functionsAdapter!!.getFragmentMap()[FunctionsPagerAdapter.musicIndex] as BottomSelectMusicFragment?
            musicFragment?.updateSelectedMusic()
            return
        }
        ToastUtils.show(activity, activity.resources.getString(R.string.add_music_successfully))
        val audioMediaItem = cutAudioItem.convertToAudioMediaItem()
        // The interval starts at 0 and ends at the preview's total time, so a total of 30000 gives
        // 0 to 30000 and the track spans the full length.
        audioMediaItem.durationInterval = DurationInterval(0, activity.binding.mediaPreview.getTotalTime())
        MediaDataRepository.singleAudio = audioMediaItem
        activity.binding.mediaPreview.setSingleAudio(audioMediaItem)
        val musicFragment = activity.functionsAdapter!!.getFragmentMap()[FunctionsPagerAdapter.musicIndex] as BottomSelectMusicFragment?
        musicFragment?.updateSelectedMusic()
        // Doodle 0 is selected only after this 200 ms pause, matching the doodle collectors.
        delay(200)
        activity.binding.mediaPreview.selectDoodle(0)
        withContext(Dispatchers.IO) {
            MediaDataRepository.save2Local()
        }
        // Playback resumes only after the save on the IO dispatcher has returned.
        activity.resumeAfterDelay()
    }
}
