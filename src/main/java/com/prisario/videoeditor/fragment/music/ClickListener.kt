/*
 * Handles taps on a music row and on its download control. A row tap toggles playback when the
 * row's local path is the one already selected. Otherwise, when the download button is in state 3
 * or 0, the row tap marks pendingPlay and calls onClick again with the button view. Button taps go
 * on only while the holder's refreshJob is active. State 0 checks the file on the IO dispatcher
 * and then may start a download, while state 3 publishes the track to the view model.
 */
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

        // This is set before any branch, so even a tap that does nothing else still changes the
        // fragment's current music.
        fragment.currentMusic = holder.musicEntity

        if (v.id == R.id.cl_root) {
            if (holder.musicEntity?.localPath?.isNotBlank() == true && fragment.musicPlayBehavior?.getSelectedPath() == holder.musicEntity?.localPath) {
                fragment.musicPlayBehavior?.togglePlay()
            } else if (holder.downloadButton.state == 3 || holder.downloadButton.state == 0) {

                fragment.pendingPlay = true
                // Calling onClick again sends the row tap through the download-button branch, so
                // the job check and state handling below apply to it too.
                onClick(holder.downloadButton)
            }
        } else if (v.id == R.id.download_progress) {
            // Clicks are only handled while the holder's job is still active
            if (holder.refreshJob?.isActive != true) {
                return
            }

            when (holder.downloadButton.state) {
                0 -> {
                    fragment.viewLifecycleOwner.lifecycleScope.launch(
                        context = Dispatchers.Main
                    ) {
                        var flag = withContext(Dispatchers.IO) {
                            StickerResourcePaths.fetchToFile(
                                holder.musicEntity!!.path,
                                holder.musicEntity!!.localPath
                            )
                        }
                        // Example: flag 1 or 2 stops here, and so does flag 3 when size is 5. Flag
                        // 3 with size 0 goes on, and so does flag 0 with any size.
                        if (flag == 1 || flag == 2 || (flag != 0 && holder.musicEntity!!.size != 0L)) {
                            return@launch
                        }
                        if (!NetworkUtils.isConnected(fragment.baseActivity.applicationContext)) {
                            ToastUtils.show(
                                fragment.baseActivity,
                                R.string.network_request_exception,
                                500
                            )
                            return@launch
                        }
                        // The button state is set to 1 before the download starts, and the holder
                        // is passed into the download call.
                        holder.downloadButton.state = 1
                        StickerResourcePaths.downloadToFixed(
                            holder.musicEntity!!.path,
                            holder.musicEntity!!.localPath,
                            true,
                            holder
                        )
                    }
                }
                3 -> {

                    // toMediaEntity lives in the MusicListFragment companion, so with brings it
                    // into scope.
                    val mediaEntity = with(MusicListFragment) { holder.musicEntity!!.toMediaEntity() }
                    if (fragment.type == 0) {
                        mediaEntity.type = -1
                    }
                    if (fragment.type == 3) {
                        // postValue hands the value over later and works from any thread, while
                        // the other branch sets it at once and then calls save.
                        fragment.musicViewModel.selectedMedia.postValue(mediaEntity)
                    } else {
                        fragment.musicViewModel.selectedMedia.value = mediaEntity
                        fragment.musicPlayBehavior?.save()
                    }
                }
            }
        }
    }
}
