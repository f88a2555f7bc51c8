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
import com.prisario.mediasdk.common.utils.LogUtils
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.mediasdk.common.utils.TimeUtils
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.MusicCopyrightEvent
import com.prisario.videoeditor.Event.SelectMusicEvent
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.FragmentMusicBinding
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.entity.MusicEntity
import com.prisario.videoeditor.model.MusicLibrary
import com.prisario.videoeditor.model.download.DownloadProgressView
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.utils.FormatIndex
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import download.DownloadListener
import download.DownloadManager
import media.moviestudio.video.maker.R
import app.filecache.StickerResourcePaths
import common.FileUtil
import util.NetworkUtils
import toast.ToastUtils
import java.io.File
import java.util.ArrayList
import java.util.Locale

class TypeMusicSearchFragment : ViewBindingFragment<FragmentMusicBinding>(), EditMusicFragment.SearchInterface {
    private var adapter: MusicAdapter? = null
    /**
     * Called by the parent search screen as the user types; the adapter does nothing when the
     * keyword has not changed.
     */
    override fun search(matchText: String) {
        adapter?.updateKeyword(matchText)
    }

    override fun onViewReady(view: View?, inflater: LayoutInflater?, savedInstanceState: Bundle?) {
        binding!!.emptyView.setText(R.string.search_not_found)
        binding!!.recyclerView.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(activity)
        binding!!.recyclerView.layoutManager = layoutManager
        adapter = MusicAdapter()
        binding!!.recyclerView.adapter = adapter
        // The adapter must exist before load(), because onResult dereferences it with !! when the
        // background result arrives.
        load()
    }

    override fun onResult(data: Any?) {
        // The unchecked cast relies on loadInBackground returning List<MusicEntity>. The empty
        // view is attached only after the list is submitted, so it is not shown while loading.
        adapter!!.submitList(data as List<MusicEntity>?)
        if (binding != null) {
            binding!!.recyclerView.setEmptyView(binding!!.emptyView)
        }
    }

    override fun createBinding(inflater: LayoutInflater): FragmentMusicBinding {
        return FragmentMusicBinding.inflate(inflater)
    }

    /**
     * Keeps the full list in musicList and the rows on screen in filteredList; positions passed to
     * the holders index filteredList.
     */
    private inner class MusicAdapter : RecyclerView.Adapter<MusicHolder>() {
        private val inflater: LayoutInflater = baseActivity.layoutInflater
        private val filteredList: MutableList<MusicEntity> = ArrayList()
        private var musicList: List<MusicEntity>? = null
        var keyword: String = ""
            private set

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicHolder {
            return MusicHolder(inflater.inflate(R.layout.item_music, parent, false))
        }

        override fun onBindViewHolder(holder: MusicHolder, position: Int) {
            holder.bind(filteredList[position])
        }

        override fun onBindViewHolder(holder: MusicHolder, position: Int, payloads: List<Any>) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            } else {
                holder.refreshState()
            }
        }

        override fun getItemCount(): Int {
            return filteredList.size
        }

        fun filterList() {
            // Filtering is skipped entirely when ListUtils.isNull reports the empty view as
            // empty.
            if (ListUtils.isNull(binding!!.emptyView)) {
                return
            }
            // filteredList is cleared before the null check, so a null musicList leaves the list
            // empty.
            filteredList.clear()
            musicList?.let {
                // An empty keyword shows every track and switches the empty text to no_data;
                // otherwise the empty text says nothing matched.
                if (TextUtils.isEmpty(keyword)) {
                    binding!!.emptyView.setText(R.string.no_data)
                    filteredList.addAll(it)
                } else {
                    binding!!.emptyView.setText(R.string.search_not_found)
                    for (music in it) {
                        // Case-insensitive substring match in the default locale, e.g. keyword
                        // "Rain" matches a track named "summer rain" but not "Rainy" reversed.
                        // Tracks with an empty name are skipped.
                        if (!ListUtils.isEmpty(music.name) && music.name!!.lowercase(Locale.getDefault()).contains(keyword.lowercase(Locale.getDefault()))) {
                            filteredList.add(music)
                        }
                    }
                }
            }
            notifyDataSetChanged()
        }

        fun submitList(list: List<MusicEntity>?) {
            musicList = list
            filterList()
        }

        fun updateKeyword(keyword: String) {
            if (this.keyword != keyword) {
                this.keyword = keyword
                filterList()
            }
        }

        /**
         * Marks every row changed with the "state" payload, which makes each visible holder call
         * refreshState again.
         */
        fun refreshItems() {
            notifyItemRangeChanged(0, itemCount, "state")
        }
    }

    /**
     * Binds one track row and receives download callbacks for the track whose path matches
     * entity.path; entity is null until bind runs, and the callbacks and click handler dereference
     * it with !!.
     */
    private inner class MusicHolder(itemView: View) : RecyclerView.ViewHolder(itemView), DownloadListener, View.OnClickListener {
        private val nameView = itemView.findViewById<TextView>(R.id.tv_music_name)
        private val durationView: TextView = itemView.findViewById(R.id.tv_music_duration)
        private val progressView: DownloadProgressView = itemView.findViewById(R.id.download_progress)
        private val copyRightView: ImageView = itemView.findViewById<ImageView>(R.id.iv_copy_right)
        private var entity: MusicEntity? = null
        /**
         * Holds the running state lookup so that a newer refreshState can cancel an older one
         * before it writes to a rebound row.
         */
        private var refreshJob: Job? = null


        /**
         * Animates the progress view between reported values; while it is running, clicks on the
         * row are ignored.
         */
        private var downloadAnim: ValueAnimator? = null

        init {
            itemView.setOnClickListener(this)
            copyRightView.setOnClickListener(this)
        }

        /**
         * Converts the selection into the MediaEntity carried by SelectMusicEvent; a null typeName
         * is passed to MusicLibrary.getTypeIndex as an empty string.
         */
        private fun toMediaEntity(music: MusicEntity): MediaEntity {
            val mediaEntity = MediaEntity()
            mediaEntity.id = music.id.toInt()
            mediaEntity.path = music.path
            mediaEntity.title = music.name
            mediaEntity.duration = music.duration.toLong()
            mediaEntity.size = music.size.toString()
            mediaEntity.type = MusicLibrary.getTypeIndex(music.typeName.orEmpty())
            return mediaEntity
        }

        /**
         * Creates the animator but does not start it; callers set the range and duration before
         * starting.
         */
        private fun startProgressAnimation() {
            downloadAnim = ValueAnimator.ofFloat(0f, 100f).apply {
                duration = 1000
                interpolator = LinearInterpolator()
                addUpdateListener { animation ->
                    LogUtils.debug("MusicHolder", "onAnimationUpdate:" + animation.animatedValue)
                    progressView.setProgress((animation.animatedValue as Float))
                }
            }
        }


        override fun onDownloadProgress(path: String, currentLength: Long, totalLength: Long) {
            // Callbacks whose path differs from the bound track are ignored, which matters once a
            // recycled holder shows another track.
            if (entity!!.path != null && entity!!.path == path) {
                progressView.setState(2)
                if (downloadAnim == null) startProgressAnimation()
                val start = progressView.getProgress()
                // Progress is the downloaded fraction, e.g. 300 of 1000 bytes gives 0.3. The
                // animation then runs from the view's current progress to that fraction.
                val current = currentLength.toFloat() / totalLength
                LogUtils.debug("MusicHolder", "start" + start + ",current:" + current + ",downloadAnim.getDuration():" + downloadAnim!!.getDuration())
                downloadAnim!!.cancel()
                // Below halfway, each step eases in over 1000 ms; from 0.5 onward it uses 100 ms,
                // so later updates follow the download more closely.
                if (progressView.getProgress() < .5f) {
                    downloadAnim!!.setDuration(1000)
                } else {
                    downloadAnim!!.setDuration(100)
                }
                downloadAnim!!.setFloatValues(progressView.getProgress(), current)
                downloadAnim!!.start()
            }
        }

        override fun onDownloadStart(path: String) {
            if (entity!!.path != null && entity!!.path == path) {
                progressView.setState(2)
                progressView.setProgress(0f)
                startProgressAnimation()
            }
        }

        /**
         * An error code of 0 leads to state 3, and any other code leads to state 0.
         */
        override fun onDownloadEnd(path: String, errorCode: Int) {
            LogUtils.debug("MusicHolder", "onDownloadEnd,,,")
            if (entity!!.path != null && entity!!.path == path) {
                if (downloadAnim == null) startProgressAnimation()
                // Below halfway, the bar first animates to 1 over 1000 ms, and the rows are
                // refreshed and the final state set in onAnimationEnd. At or above halfway, this
                // happens at once.
                if (progressView.getProgress() < .5f) {
                    downloadAnim!!.setDuration(1000)
                    downloadAnim!!.setFloatValues(progressView.getProgress(), 1f)
                    downloadAnim!!.start()
                    downloadAnim!!.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {}
                        override fun onAnimationEnd(animation: Animator) {
                            adapter!!.refreshItems()
                            if (errorCode == 0) {
                                progressView.setState(3)
                            } else {
                                progressView.setState(0)
                            }
                        }

                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}
                    })
                } else {
                    adapter!!.refreshItems()
                    if (errorCode == 0) {
                        progressView.setState(3)
                    } else {
                        progressView.setState(0)
                    }
                }
            }
        }

        fun bind(music: MusicEntity) {
            entity = music
            nameView.text = FormatIndex.highlight(music.name, adapter!!.keyword, ContextCompat.getColor(baseActivity, R.color.activity_theme))
            durationView.text = TimeUtils.formatDuration(music.duration.toLong())
            copyRightView.visibility = View.GONE
            if (music.copyRight != null) {
                copyRightView.visibility = View.VISIBLE
            }
            refreshState()
        }

        override fun onClick(v: View) {
            if (v.id == R.id.iv_copy_right) {
                if (!ListUtils.isEmpty(entity!!.copyRight)) {
                    AppBus.getInstance().post(MusicCopyrightEvent(entity!!.name, entity!!.copyRight))
                }
                return
            }
            if (downloadAnim != null && downloadAnim!!.isRunning) {
                return
            }
            // A track counts as ready when its local file exists and its size is non-zero. The
            // event then carries a copy whose path is the local absolute path and whose size is
            // the file's current length.
            if (FileUtil.isFileExists(entity!!.localPath) && entity!!.size != 0L) {
                val entity = MusicEntity()
                entity.id = this.entity!!.id
                entity.name = this.entity!!.name
                val file = File(this.entity!!.localPath)
                entity.path = file.absolutePath
                entity.typeName = this.entity!!.typeName
                entity.size = file.length()
                entity.duration = this.entity!!.duration
                AppBus.getInstance().post(SelectMusicEvent(toMediaEntity(entity)))
            } else {
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                    // The state lookup runs on the IO dispatcher, while the network check and the
                    // UI changes that follow run on the main dispatcher.
                    val state = withContext(Dispatchers.IO) { StickerResourcePaths.fetchToFile(entity!!.path, entity!!.localPath) }
                    // 未开始下载，网络下载
                    if (state != 1 && state != 2 && (state == 0 || entity!!.size == 0L)) {
                        // Without a network connection, a short toast is shown and the progress
                        // view keeps its state.
                        if (!NetworkUtils.isNetworkAvailable(baseActivity.applicationContext)) {
                            ToastUtils.show(baseActivity, R.string.network_request_exception, 500)
                            return@launch
                        } else {
                            progressView.setState(1)
                        }
                        // A HolderDownloadListener wrapper is passed here, while refreshState
                        // registers the holder itself with DownloadManager.
                        StickerResourcePaths.downloadToFixed(entity!!.path, entity!!.localPath, true, HolderDownloadListener(this@MusicHolder))
                    }
                }
            }
        }

        /**
         * Runs on every bind and on each "state" payload. It cancels the previous lookup, reads
         * the state on IO, and for state 3 resolves the duration before touching views on the main
         * dispatcher.
         */
        fun refreshState() {
            refreshJob?.cancel()
            refreshJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                var duration = 0L
                val state = withContext(Dispatchers.IO) {
                    StickerResourcePaths.fetchToFile(entity!!.path, entity!!.localPath).also {
                        if (it == 3) {
                            // The duration is read from the SharedPreferences cache first. A
                            // cached 0 counts as missing, so ClickUtils.getDuration measures the
                            // file and the result is cached and stored on the entity.
                            duration = SharedPreferencesUtil.getMusicDurationSuspend(entity!!.localPath!!) ?: 0L
                            if (duration == 0L) {
                                duration = ClickUtils.getDuration(entity!!.localPath)
                                SharedPreferencesUtil.putMusicDurationSuspend(entity!!.localPath!!, duration)
                                LogUtils.debug("MusicHolder", ":$duration")
                                entity!!.duration = duration.toInt()
                            }
                        }
                    }
                }
                progressView.setState(state)
                // The holder registers as a listener for its track's path on each refresh, so a
                // recycled row also registers for the newly bound path.
                DownloadManager.addListener(entity!!.path, this@MusicHolder)
                // With state 3 the duration replaces the progress view. An entity whose size is
                // still 0 gets it from the file length, so a later click treats it as ready.
                if (state == 3) {
                    progressView.visibility = View.GONE
                    durationView.visibility = View.VISIBLE
                    durationView.text = TimeUtils.formatDuration(duration)
                    if (entity!!.size == 0L) {
                        withContext(Dispatchers.IO) {
                            val file = File(entity!!.localPath)
                            if (file.exists()) {
                                entity!!.size = file.length()
                            }
                        }
                    }
                } else {
                    progressView.visibility = View.VISIBLE
                    durationView.visibility = View.GONE
                }
            }
        }
    }

    companion object {
        fun newInstance(): TypeMusicSearchFragment {
            return TypeMusicSearchFragment()
        }
    }

    /**
     * Runs off the main thread. It clears the empty view so it does not show during loading, and
     * onResult attaches it again.
     */
    override fun loadInBackground(): List<MusicEntity> {
        if (binding != null) {
            binding!!.recyclerView.setEmptyView(null)
        }
        val list = MusicLibrary.onlineEntities
        // Only tracks whose local file exists are changed. Their duration comes from the cache, or
        // is measured and cached when the cache holds 0, and their size is the file length.
        list.forEach {
            it.localPath?.let { path ->
                val file = File(path)
                if (file.exists()) {
                    val pathEntity = it.localPath!!
                    var duration = SharedPreferencesUtil.getMusicDuration(pathEntity)
                    if (duration == 0L) {
                        duration = ClickUtils.getDuration(it.localPath)
                        SharedPreferencesUtil.putMusicDuration(pathEntity, duration)
                    }
                    it.duration = duration.toInt()
                    it.size = file.length()
                }
            }
        }
        return list
    }

    /**
     * A plain nested class that holds the holder explicitly and forwards each download callback to
     * it unchanged.
     */
    private class HolderDownloadListener(private val holder: MusicHolder) : DownloadListener {
        override fun onDownloadProgress(path: String, currentLength: Long, totalLength: Long) {
            holder.onDownloadProgress(path, currentLength, totalLength)
        }

        override fun onDownloadStart(path: String) {
            holder.onDownloadStart(path)
        }

        override fun onDownloadEnd(path: String, errorCode: Int) {
            holder.onDownloadEnd(path, errorCode)
        }
    }
}
