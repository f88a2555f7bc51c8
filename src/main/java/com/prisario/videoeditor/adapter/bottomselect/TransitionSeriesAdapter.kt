/*
 * Shows transition series as thumbnails in a bottom selection list, marking series that hold more
 * than one type and checking the one equal to AppConfig.selectedSeries. A tap shows a loading
 * state and resets the preview. It then applies the chosen series through MediaDataRepository on
 * the IO dispatcher, possibly assigning a built-in track when no theme is active. Back on the main
 * thread it updates preview time, hides loading, refreshes check marks, rewinds and pauses the
 * preview.
 */
package com.prisario.videoeditor.adapter.bottomselect

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.mediasdk.module.opengl.transition.TransitionType2
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.fragment.editorviewpager.toMediaItem
import com.prisario.videoeditor.model.MusicLibrary
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.utils.isActivityDestroyed
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import config.AppConfig
import media.moviestudio.video.maker.R

class TransitionSeriesAdapter protected constructor(activity: BaseActivity) :
    BottomSelectAdapter<TransitionType2, TransitionSeriesAdapter.TransitionSeriesHolder>(activity, false) {
    private var mColumnCount = 0
    public override fun getScrollPosition(): Int = mColumnCount

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TransitionSeriesHolder {
        val itemView = inflater.inflate(
            R.layout.item_bottom_select_transition,
            parent,
            false
        )
        return TransitionSeriesHolder(itemView)
    }

    inner class TransitionSeriesHolder(itemView: View) :
        BottomSelectHolder<TransitionType2>(itemView), View.OnClickListener {
        private val iconView: ImageView = itemView.findViewById(R.id.iv_series)

        override fun getThumbnailId(): Int {
            return R.id.iv_icon
        }

        override fun getSelectIconId(): Int {
            return R.id.iv_select
        }

        /**
         * Selection is read from the global AppConfig value each time, so the holder keeps no
         * selection state of its own.
         */
        override val isSelected: Boolean
            get() = AppConfig.selectedSeries == item

        override fun onBindItem(item: TransitionType2) {
            super.onBindItem(item)
            //若有子项则显示标记图标
            if (item?.types!!.size > 1) {
                iconView.visibility = View.VISIBLE
            } else {
                iconView.visibility = View.GONE
            }
        }

        override fun loadThumbnail(thumbnail: ImageView) {
            // Glide refuses to start a load for a destroyed activity, so the load is skipped then.
            if (activity.isActivityDestroyed()) {
                return
            }
            // Holders are recycled and the kind 0 branch sets a background, so it is cleared first
            // to keep it from leaking into other rows.
            thumbnail.setBackgroundDrawable(null)
            thumbnail.setTag(R.id.iv_icon, item!!.resId)
            // Kind 0 shows a fixed "none" icon on a rectangle background instead of loading a
            // resource.
            if (item!!.kind == 0) {
                thumbnail
                    .setBackgroundResource(R.drawable.shape_theme_more_rect)
                thumbnail
                    .setImageResource(R.drawable.vector_pvm_drawable_bottom_select_none)
                return
            }
            Glide.with(activity)
                .load(item?.resource ?: "")
                .centerCrop()
                .placeholder(R.mipmap.image_error)
                .error(R.mipmap.image_error)
                .into(thumbnail)
        }

        override fun onClick(v: View) {
            // Repeated taps within the fast-click window are ignored, so the series is not applied
            // twice at once.
            if (ClickUtils.isFastClick()) return
            val editorActivity = activity as EditorActivity
            editorActivity.showLoading("")
            editorActivity.resetPreviewState()
            activity.lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    // The clicked item is looked up by adapterPosition, which is read on the IO
                    // thread.
                    val selected = this@TransitionSeriesAdapter.items[adapterPosition]!!
                    MediaDataRepository.applySeries(selected)
                    if (MediaDataRepository.checkAddMusic() || !EditorMenuConfig.isAdEnabled()) {
                        var randomMusic: AudioMediaItem? = null
                        if (MediaDataRepository.randomMusic) {
                            val theme = AppConfig.currentTheme
                            if (theme == ThemeEnum.NONE) {
                                // Pick one of the five built-in tracks depending on the clicked position
                                randomMusic = MusicLibrary.allEntities[(adapterPosition + 4) % 5].toMediaItem()
                                MediaDataRepository.setSingleAudio(randomMusic)
                            }
                        }
                        // The preview is a UI object, so its audio is set on Main, and only when a
                        // track was picked.
                        withContext(Dispatchers.Main) {
                            if (randomMusic != null)
                                editorActivity.getMediaPreview().setSingleAudio(randomMusic)
                        }
                    }
                }
                // These steps run after the IO block returns, on lifecycleScope's main dispatcher,
                // so the UI updates only once the series is applied.
                editorActivity.setPreviewTime()
                editorActivity.hideLoading()
                this@TransitionSeriesAdapter.refreshCheckState()
                // Rewinding and pausing leaves the preview at the start of the newly applied
                // series.
                editorActivity.getMediaPreview().seekTo(0)
                editorActivity.pausePreview()
            }
        }
    }
}
