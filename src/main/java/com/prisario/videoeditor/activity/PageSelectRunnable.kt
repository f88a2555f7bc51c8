/*
 * Starts the current page of the preview pager once its view holder exists. It looks up the holder
 * for currentPosition in the pager's inner RecyclerView. For a video page with online material
 * (typeExtra non-null), it plays the local file if it exists and otherwise downloads it. A local
 * video is simply restarted. For an online photo, it downloads the file only if it is missing. If
 * no holder is bound yet, it waits for one more layout pass and retries. Each online load cancels
 * the job held in adapter.payloadListener and stores itself there, so a newer page replaces an
 * older pending load.
 */
package com.prisario.videoeditor.activity

import android.view.View
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.filecache.PathConfig
import app.filecache.StickerResourcePaths
import com.prisario.videoeditor.activity.PreviewPhotoActivity.MediaViewHolder.PhotoHolder
import com.prisario.videoeditor.activity.PreviewPhotoActivity.MediaViewHolder.VideoHolder
import com.prisario.videoeditor.entity.OnlineMaterial
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

//用于获取播放页面初始化时的数据,来控制第一个播放资源的播放
class PageSelectRunnable(private val activity: PreviewPhotoActivity) :
    Runnable {
    override fun run() {
        // The pager's first child is cast to RecyclerView, and the cast throws if that child is
        // any other view type.
        val recyclerView =
            activity.binding.viewPager.getChildAt(0) as RecyclerView
        // This is null while the page at currentPosition has not been bound or laid out yet, which
        // sends control to the retry branch below.
        val mediaViewHolder =
            recyclerView.findViewHolderForAdapterPosition(activity.currentPosition)

        if (mediaViewHolder != null) {
            if (mediaViewHolder is VideoHolder) {
                if (activity.typeExtra!=null) {
                    // Cancelling first keeps a slower load for a previously selected page from
                    // touching this holder after the user has moved on.
                    activity.adapter.payloadListener?.cancel()
                    activity.adapter.payloadListener =
                        activity.lifecycleScope.launch(Dispatchers.Main) {
                            // The cast assumes every item is OnlineMaterial whenever typeExtra is
                            // set; any other item type throws inside the coroutine.
                            val entity = activity.adapter.items[activity.currentPosition] as OnlineMaterial
                            val path = entity.localPath
                            // The disk check runs on the IO dispatcher, and the coroutine resumes
                            // on Main for the player calls that follow.
                            val exist = withContext(Dispatchers.IO){
                                File(path).exists()
                            }
                            if (exist){
                                // The authority must match a FileProvider declared for this
                                // package, otherwise getUriForFile throws
                                // IllegalArgumentException.
                                val uri = FileProvider.getUriForFile(
                                    activity,
                                    activity.packageName + ".authorities.fileprovider",
                                    File(path)
                                )
                                mediaViewHolder.controller?.let {
                                    it.setVideoUri(uri)
                                    // Seeking before resuming restarts playback from the beginning
                                    // instead of from wherever this holder last stopped.
                                    it.seekToStart()
                                    it.resumePlayback() //播放
                                }
                            }else{
                                // The remote URL is baseUrl and entity.path joined by one slash,
                                // the target is localPath, and the holder's lazyVideoLoader is
                                // handed to downloadFixed.
                                StickerResourcePaths.downloadFixed(entity.id,PathConfig.baseUrl+"/"+entity.path,entity.localPath,mediaViewHolder.lazyVideoLoader)
                            }
                        }
                }else{
                    //播放本地视频
                    mediaViewHolder.controller?.let {
                        it.seekToStart()
                        it.resumePlayback() //播放
                    }
                }


            }else{
               //下载在线图片,本地图片不做处理
                if (activity.typeExtra!=null) {
                    activity.adapter.payloadListener?.cancel()
                    activity.adapter.payloadListener =
                        activity.lifecycleScope.launch(Dispatchers.Main) {
                            val entity = activity.adapter.items[activity.currentPosition] as OnlineMaterial
                            val path = entity.localPath
                            val exist = withContext(Dispatchers.IO){
                                File(path).exists()
                            }
                            if (!exist){
                                // Any holder that is not a VideoHolder is cast to PhotoHolder
                                // here, and an existing local image gets no further handling.
                                StickerResourcePaths.downloadFixed(entity.id,PathConfig.baseUrl+"/"+entity.path,entity.localPath,(mediaViewHolder as PhotoHolder).lazyImageLoader)
                            }
                        }
                }

            }

        } else {

            val isLayOut=recyclerView.isLaidOut
            val needsLayout=recyclerView.isLayoutRequested
            // If layout has settled, no holder exists at this position, so stop; otherwise wait for the next layout pass.
            if (isLayOut&&!needsLayout){
                return
            }else{
                recyclerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener{
                    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        // The listener removes itself before retrying, so each wait reacts to a
                        // single layout change; run() may register a fresh listener if the holder
                        // is still missing.
                        v?.removeOnLayoutChangeListener(this)
                        // This calls the enclosing Runnable's run(), because the anonymous
                        // listener has no run member of its own.
                        run()

                    }
                })
            }

        }
    }

}
