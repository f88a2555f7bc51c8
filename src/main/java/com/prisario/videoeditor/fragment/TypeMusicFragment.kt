/*
 * Shows one category of music tracks in a searchable list and lets the user pick a track or
 * download it. loadInBackground builds the category's entries, filling in duration and size for
 * files already on disk. onResult hands that list to MusicAdapter, which keeps the full list plus
 * a filtered copy driven by filter(). Each MusicHolder asks StickerResourcePaths for its track's
 * file state on a lifecycle coroutine, registers itself with DownloadManager, and shows either the
 * duration or a DownloadProgressView. A click on a file that is present posts SelectMusicEvent on
 * AppBus; otherwise it starts a download whose callbacks animate the bar and then set the row's
 * final state.
 */
package com.prisario.videoeditor.fragment

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.mediasdk.common.utils.LogUtils
import com.prisario.mediasdk.common.utils.TimeUtils
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.ExitEvent
import com.prisario.videoeditor.Event.MusicCopyrightEvent
import com.prisario.videoeditor.Event.SelectMusicEvent
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.FragmentMusicBinding
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.entity.MusicEntity
import com.prisario.videoeditor.model.MusicLibrary
import com.prisario.videoeditor.model.download.DownloadProgressView
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.utils.FormatIndex
import com.prisario.videoeditor.utils.MusicListUtils
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import app.filecache.StickerResourcePaths
import org.greenrobot.eventbus.Subscribe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import download.DownloadListener
import download.DownloadManager
import media.moviestudio.video.maker.R
import common.FileUtil
import util.NetworkUtils
import toast.ToastUtils
import java.io.File
import java.util.ArrayList
import java.util.Locale

class TypeMusicFragment : ViewBindingFragment<FragmentMusicBinding>() {
    /**
     * musicType is read from the arguments in onViewReady before load() runs. It drives both the
     * library query and the type index given to selected music.
     */
    private var musicType: String = ""
    private var adapter: MusicAdapter? = null

    companion object {
        /**
         * Stores the type under "musicType". A null type ends up as "" because onViewReady reads
         * it with that default.
         */
        fun newInstance(musicType: String?): TypeMusicFragment {
            val fragment = TypeMusicFragment()
            val args = Bundle()
            args.putString("musicType", musicType)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Copies the library's entries for musicType into a new ArrayList so it can be reordered
     * freely. Durations come from SharedPreferences when cached. A stored 0 counts as missing, so
     * the file is probed with ClickUtils.getDuration and the result is saved. Entries whose
     * localPath is null or whose file does not exist keep their existing duration and size.
     */
    override fun loadInBackground(): Any? {
        // Passing null detaches the empty view while loading, so the empty message is not attached
        // before data arrives; onResult attaches it again.
        binding?.recyclerView?.setEmptyView(null)
        LogUtils.info(
            TypeMusicFragment::class.java.simpleName,
            "musicType:" + this@TypeMusicFragment.musicType
        )
        val list: MutableList<MusicEntity> =
            ArrayList<MusicEntity>(MusicLibrary.getMusicByType(musicType))
        for (m in list) {
            if (m.localPath != null) {
                val fi = File(m.localPath)
                if (fi.exists()) {
                    var duration = SharedPreferencesUtil.getMusicDuration(
                        m.localPath!!
                    )
                    if (duration == 0L) {
                        duration = ClickUtils.getDuration(m.localPath)
                        SharedPreferencesUtil.putMusicDuration(m.localPath!!, duration)
                    }
                    m.duration = duration.toInt()
                    m.size = fi.length()
                }
            }
        }

        // For the "general" type, entries from MusicListUtils.loadMusicList move to the front.
        // Library entries equal to them are removed first, so each appears once. Example: library
        // [A,B,C] and local [B,D] give [B,D,A,C].
        if ("general" == this@TypeMusicFragment.musicType) {
            val local = MusicListUtils.loadMusicList()
            list.removeAll(local)
            list.addAll(0, local)
        }
        return list
    }

    /**
     * Forwards search text to the adapter. Text equal to the current filter is ignored there, so
     * repeated calls don't rebuild the list.
     */
    fun filter(matchText: String) {
        adapter?.setFilterText(matchText)
    }

    override fun onViewReady(view: View, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        // Must run before load(), because loadInBackground queries by musicType.
        arguments?.let { musicType = it.getString("musicType", "") }

        binding.emptyView.setText(R.string.no_data)
        binding.recyclerView.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(activity)
        binding.recyclerView.setLayoutManager(layoutManager)
        // 设置适配器到 RecyclerView
        adapter = MusicAdapter()
        binding.recyclerView.setAdapter(adapter)
        load()
    }

    /**
     * Casts back to the list type that loadInBackground returns. The adapter is created in
     * onViewReady before load() is started.
     */
    override fun onResult(result: Any?) {
        adapter!!.setMusicList(result as MutableList<MusicEntity>?)
        binding?.recyclerView?.setEmptyView(binding.emptyView)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Reloads the whole category when an ExitEvent is posted on the bus, which re-reads durations
     * and local files.
     */
    @Subscribe
    fun refreshMusic(refreshMusic: ExitEvent) {
        load()
    }

    override fun createBinding(inflater: LayoutInflater): FragmentMusicBinding {
        return FragmentMusicBinding.inflate(inflater)
    }

    /**
     * sourceList holds the last loaded data and filteredList holds what the RecyclerView shows;
     * every adapter position indexes filteredList.
     */
    private inner class MusicAdapter : RecyclerView.Adapter<MusicHolder>() {
        private var sourceList: MutableList<MusicEntity>? = null
        private val filteredList: MutableList<MusicEntity> = ArrayList<MusicEntity>()
        private val inflater: LayoutInflater = baseActivity.layoutInflater
        var filterText: String = ""
            private set

        fun setFilterText(matchText: String) {
            if (filterText != matchText) {
                filterText = matchText
                refreshList()
            }
        }

        fun setMusicList(list: MutableList<MusicEntity>?) {
            sourceList = list
            refreshList()
        }

        /**
         * Rebuilds filteredList from sourceList and the current filterText, and switches the empty
         * view's message between no-data and not-found. Matching is a case-insensitive substring
         * test on name, and entries with empty names never match a non-empty filter. Example:
         * filter "beat" keeps "Summer Beat" but drops "Rain". A null sourceList just clears the
         * display.
         */
        fun refreshList() {
            // Leaves the list untouched when ListUtils.isNull reports the empty view as null.
            if (ListUtils.isNull(binding.emptyView)) {
                return
            }
            filteredList.clear()
            if (sourceList == null) {
                notifyDataSetChanged()
                return
            }

            if (TextUtils.isEmpty(filterText)) {
                binding.emptyView.setText(R.string.no_data)
                filteredList.addAll(sourceList!!)
            } else {
                binding.emptyView.setText(R.string.search_not_found)
                for (m in sourceList!!) {
                    if (!ListUtils.isEmpty(m.name)
                        && m.name!!.lowercase(Locale.getDefault())
                            .contains(filterText.lowercase(Locale.getDefault()))
                    ) {
                        filteredList.add(m)
                    }
                }
            }
            notifyDataSetChanged()
        }

        /**
         * Rebinds every row with the "state" payload. Rows then take the partial path in
         * onBindViewHolder and only refreshState runs, leaving the title text alone.
         */
        fun notifyStateChanged() {
            notifyItemRangeChanged(0, itemCount, "state")
        }


        override fun onBindViewHolder(holder: MusicHolder, position: Int) {
            holder.bind(filteredList[position])
        }

        /**
         * A call without payloads falls through to the full bind.
         */
        override fun onBindViewHolder(holder: MusicHolder, position: Int, payloads: MutableList<Any>) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            } else {
                // 只更新下载状态
                holder.refreshState()
            }
        }

        override fun getItemCount(): Int {
            return filteredList.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicHolder {
            return MusicHolder(
                inflater
                    .inflate(R.layout.item_music, parent, false)
            )
        }
    }


    /**
     * One row. It also acts as the DownloadListener for its entry's path, so the callbacks below
     * ignore paths that don't belong to the entry it currently shows.
     */
    private inner class MusicHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener, DownloadListener {
        private val titleView: TextView = itemView.findViewById<TextView>(R.id.tv_music_name)
        private val durationView: TextView = itemView.findViewById<TextView>(R.id.tv_music_duration)
        private val progressView: DownloadProgressView = itemView.findViewById(R.id.download_progress)
        private val copyRightIcon: ImageView = itemView.findViewById<ImageView>(R.id.iv_copy_right)

        /**
         * Replaced on every bind because rows are recycled; clicks, coroutines and download
         * callbacks all read the current entity.
         */
        private var musicEntity: MusicEntity? = null
        private var animator: ValueAnimator? = null
        private var refreshJob: Job? = null

        init {
            itemView.setOnClickListener(this)
            copyRightIcon.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            if (v.id == R.id.iv_copy_right) {
                if (!ListUtils.isEmpty(musicEntity!!.copyRight)) {
                    AppBus.getInstance().post(
                        MusicCopyrightEvent(musicEntity!!.name, musicEntity!!.copyRight)
                    )
                }
                return
            }

            // Clicks are ignored while the progress animation runs, so a download in its final
            // animation cannot be started again.
            if (animator != null && animator!!.isRunning()) {
                return
            }
            // A file on disk is selectable only when its size is non-zero. The posted entity takes
            // the local absolute path as its path and musicType as typeName, which toMediaEntity
            // turns into a type index.
            if (FileUtil.isExists(musicEntity!!.localPath) && musicEntity!!.size != 0L) {
                val music = MusicEntity()
                val file = File(musicEntity!!.localPath)
                music.id = musicEntity!!.id
                music.name = musicEntity!!.name
                music.path = file.getAbsolutePath()
                music.typeName = musicType
                music.size = file.length()
                music.duration = musicEntity!!.duration
                AppBus.getInstance().post(
                    SelectMusicEvent(
                        toMediaEntity(music)
                    )
                )
                return
            }
            // 不存在该歌曲就下载
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                // Checks the file state off the main thread before deciding whether to download.
                val state = withContext(Dispatchers.IO) {
                    StickerResourcePaths.fetchToFile(
                        musicEntity!!.path,
                        musicEntity!!.localPath
                    )
                }
                // States 1 and 2 end the click, and 0 always continues. Any other state continues
                // only while size is still 0; for example, state 3 with size 0 goes on to the
                // network check and the download.
                when (state) {
                    1, 2 -> {
                        return@launch
                    }

                    0 -> {}
                    else -> if (musicEntity!!.size != 0L) {
                        return@launch
                    }
                }
                val isAvailable: Boolean =
                    NetworkUtils.isConnected(
                        baseActivity.applicationContext
                    )
                // Without a connection, a short toast is shown and no download starts.
                if (!isAvailable) {
                    ToastUtils.show(baseActivity, R.string.network_request_exception, 500)
                    return@launch
                }

                // The bar is put in state 1 before the download call; onDownloadStart later
                // switches it to 2.
                progressView.setState(1)
                StickerResourcePaths.downloadToFixed(
                    musicEntity!!.path, musicEntity!!.localPath,
                    true, this@MusicHolder
                )
            }
        }

        fun bind(music: MusicEntity) {
            musicEntity = music

            // 音乐名称
            titleView.setText(
                FormatIndex.highlight(
                    music.name,
                    adapter!!.filterText,
                    ContextCompat.getColor(
                        baseActivity,
                        R.color.activity_theme
                    )
                )
            )
            durationView.setText(TimeUtils.formatTime(music.duration.toLong()))
            // 是否显示版权
            copyRightIcon.setVisibility(View.GONE)
            if (music.copyRight != null) {
                copyRightIcon.setVisibility(View.VISIBLE)
            }
            refreshState()
        }

        /**
         * 刷新下载状态与时长,并注册下载监听
         */
        fun refreshState() {
            // Cancels the previous job so that a result for an earlier entity on this recycled row
            // cannot overwrite the new one.
            if (refreshJob != null) refreshJob!!.cancel()
            refreshJob = viewLifecycleOwner.lifecycleScope
                .launch(Dispatchers.Main) {
                    // duration stays 0 unless the state is 3. In that case the cached value is
                    // used; a cached 0 triggers ClickUtils.getDuration, a write-back to
                    // preferences, and an update of the entity's duration.
                    var duration = 0L // 获取到时长会更新
                    val state = withContext(Dispatchers.IO) {
                        val state = StickerResourcePaths.fetchToFile(
                            musicEntity!!.path,
                            musicEntity!!.localPath
                        )
                        if (state == 3) {
                            val duration1 = SharedPreferencesUtil.getMusicDurationSuspend(
                                musicEntity!!.localPath!!
                            )
                            duration = duration1 ?: 0L
                            if (duration != 0L) {
                                return@withContext state
                            }
                            duration = ClickUtils.getDuration(musicEntity!!.localPath)
                            SharedPreferencesUtil.putMusicDurationSuspend(
                                musicEntity!!.localPath!!,
                                duration
                            )
                            LogUtils.debug("MusicHolder", ":$duration")
                            musicEntity!!.duration = duration.toInt()
                            return@withContext state
                        } else {
                            return@withContext state
                        }
                    }
                    // The raw fetchToFile state goes straight to the progress view before the
                    // listener is registered under the entity's remote path.
                    progressView.setState(state)
                    // 注册下载回调
                    DownloadManager.addListener(musicEntity!!.path, this@MusicHolder)

                    // 显示持续时间或进度
                    if (state == 3) {
                        progressView.setVisibility(View.GONE)
                        durationView.setVisibility(View.VISIBLE)
                        durationView.setText(TimeUtils.formatTime(duration))
                        // Size is read from the file on IO only while it is still 0. Once set, a
                        // later click takes the select path instead of downloading.
                        if (musicEntity!!.size == 0L) withContext(Dispatchers.IO) {
                            val file = File(musicEntity!!.localPath)
                            if (file.exists()) musicEntity!!.size = file.length()
                        }
                    } else {
                        progressView.setVisibility(View.VISIBLE)
                        durationView.setVisibility(View.GONE)
                    }
                }
        }

        /**
         * Converts the entity for SelectMusicEvent. The id is narrowed to Int, and the size
         * becomes a decimal string, so 2048 becomes "2048". typeName is mapped by
         * MusicLibrary.getTypeIndex and must be non-null.
         */
        fun toMediaEntity(music: MusicEntity): MediaEntity {
            val media = MediaEntity()
            media.id = music.id.toInt()
            media.path = music.path
            media.title = music.name
            media.duration = music.duration.toLong()
            media.size = music.size.toString()
            media.type = MusicLibrary.getTypeIndex(music.typeName!!)
            return media
        }


        override fun onDownloadStart(filePath: String) {
            // Reacts only when the reported path matches this row's entity. Progress is reset to 0
            // before the animator is created.
            if (musicEntity!!.path != null && musicEntity!!.path == filePath) {
                progressView.setState(2)
                progressView.setProgress(0f)
                // This creates the animator that onDownloadProgress and onDownloadEnd rely on;
                // onDownloadProgress also creates it when this holder has none yet.
                startProgressAnimation()
            }
        }

        /**
         * Retargets the animator on every callback: it is cancelled, then runs from the bar's
         * current progress to downloaded/total. It takes 1000 ms while progress is below 0.5 and
         * 100 ms afterwards. Example: 300 of 1200 bytes gives 0.25, animated from the current
         * value over 1000 ms.
         */
        override fun onDownloadProgress(filePath: String, downloaded: Long, total: Long) {
            if (musicEntity!!.path == null || musicEntity!!.path != filePath) return
            if (animator == null) startProgressAnimation()

            progressView.setState(2)
            val start = progressView.getProgress() // 当前进度
            val current = downloaded.toFloat() / total
            LogUtils.debug(
                "MusicHolder",
                ("start" + start) + ",current:" + current + ",downloadAnim.getDuration():" + animator!!.getDuration()
            )
            animator!!.cancel()
            if (progressView.getProgress() < 0.5f) {
                animator!!.setDuration(1000)
            } else {
                animator!!.setDuration(100) // 缩短动画到100ms
            }
            animator!!.setFloatValues(progressView.getProgress(), current) // 平滑过渡
            animator!!.start()
        }

        /**
         * Below 0.5 progress, the bar is animated to 1 over 1000 ms and DownloadAnimatorListener
         * sets the final state when the animation ends; otherwise the final state is set at once.
         * Either way all rows are first refreshed with the "state" payload, then an end state of 0
         * shows state 3 and any other shows 0.
         */
        override fun onDownloadEnd(filePath: String, state: Int) {
            LogUtils.debug("MusicHolder", "onDownloadEnd,,,")
            if (musicEntity!!.path == null || musicEntity!!.path != filePath) return
            if (animator == null) startProgressAnimation()

            if (progressView.getProgress() < 0.5f) {
                animator!!.setDuration(1000)
                animator!!.setFloatValues(progressView.getProgress(), 1f) // 平滑过渡
                animator!!.start()

                animator!!
                    .addListener(DownloadAnimatorListener(this@TypeMusicFragment, state, this))
            } else {
                adapter!!.notifyStateChanged()
                if (state == 0) progressView.setState(3)
                else progressView.setState(0)
            }
        }

        /**
         * Creates a fresh linear animator but does not start it; callers set its values and
         * duration and then start it. Each update writes the animated value into progressView.
         */
        fun startProgressAnimation() {
            animator = ValueAnimator.ofFloat(0f, 100f)
            animator!!.setDuration(1000) // 1秒总时长
            animator!!.setInterpolator(LinearInterpolator())
            animator!!.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    LogUtils.debug("MusicHolder", "onAnimationUpdate:" + animation.getAnimatedValue())
                    progressView.setProgress(animation.getAnimatedValue() as Float)
                }
            })
        }

        /**
         * Applies the final row state once the completion animation ends. The fragment and holder
         * are passed in explicitly rather than read from the enclosing instances.
         */
        private inner class DownloadAnimatorListener(
            // 创建内部类实现监听器
            private val fragment: TypeMusicFragment,
            private val state: Int,
            private val holder: MusicHolder
        ) : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            /**
             * Uses the same final mapping as the immediate branch in onDownloadEnd: an end state
             * of 0 shows 3, and anything else shows 0.
             */
            override fun onAnimationEnd(animation: Animator) {
                // 判断最终的动画
                fragment.adapter!!.notifyStateChanged()
                if (state == 0) {
                    holder.progressView.setState(3)
                } else {
                    holder.progressView.setState(0)
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        }
    }
}
