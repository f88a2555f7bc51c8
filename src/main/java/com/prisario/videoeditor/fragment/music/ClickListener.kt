package com.prisario.videoeditor.fragment.music

import android.view.View

import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import media.moviestudio.video.maker.R

import app.filecache.StickerResourcePaths

import util.NetworkUtils
import toast.ToastUtils

class ClickListener(
    private val fragment: MusicListFragment,
    private val holder: MusicListFragment.MusicHolder
) : View.OnClickListener {
    override fun onClick(v: View) {

        fragment.onMusicSelected(holder.entity)

        if (v.id == R.id.cl_root) {
            // Toggles only when this entry's non-blank local path is the one currently playing; a
            // blank path never matches.
            if (holder.entity?.localPath?.isNotBlank() == true && fragment.musicBehavior?.playingPath == holder.entity?.localPath) {
                fragment.musicBehavior?.togglePlay()
            } else if (holder.progress.state == 3 || holder.progress.state == 0) {

                // Any other entry in state 3 or 0 is routed through the progress click with
                // autoplay set, so selection and download share one path.
                fragment.autoPlay = true
                onClick(holder.progress)
            }
        } else if (v.id == R.id.download_progress) {
            // Clicks are only handled while the holder's job is still active
            if (holder.job?.isActive != true) {
                return
            }

            when (holder.progress.state) {
                0 -> {
                    fragment.viewLifecycleOwner.lifecycleScope.launch(
                        context = Dispatchers.Main
                    ) {
                        var flag = withContext(Dispatchers.IO) {
                            StickerResourcePaths.fetchToFile(
                                holder.entity!!.path,
                                holder.entity!!.localPath
                            )
                        }
                        // Skips the download when the query returns 1 or 2, or any other non-zero
                        // value for an entry whose size is already known.
                        if (flag == 1 || flag == 2 || (flag != 0 && holder.entity!!.size != 0L)) {
                            return@launch
                        }
                        if (!NetworkUtils.isConnected(fragment.mActivity.applicationContext)) {
                            ToastUtils.show(
                                fragment.mActivity,
                                R.string.network_request_exception,
                                500
                            )
                            return@launch
                        }
                        // State is set to 1 before the download starts, so further clicks on this
                        // holder match neither branch.
                        holder.progress.state = 1
                        StickerResourcePaths.downloadToFixed(
                            holder.entity!!.path,
                            holder.entity!!.localPath,
                            true,
                            holder
                        )
                    }
                }
                3 -> {

                    val mediaEntity = MusicListFragment.toMediaEntity(holder.entity!!)
                    // Media type 0 marks the picked entity with type -1.
                    if (fragment.mediaType() == 0) {
                        mediaEntity.type = -1
                    }
                    // Recent mode posts the selection asynchronously and does not call the pick
                    // callback.
                    if (fragment.isRecentMode()) {
                        fragment.viewModel.selected.postValue(mediaEntity)
                    } else {
                        fragment.viewModel.selected.value = mediaEntity
                        fragment.musicBehavior?.onMusicPicked
                            ?.invoke(mediaEntity.toCutMusicItem())
                    }
                }
            }
        }
    }
}
