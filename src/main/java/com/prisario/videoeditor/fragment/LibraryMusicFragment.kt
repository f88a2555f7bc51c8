/*
 * Shows the device's local music as a searchable, sortable list and posts the track the user picks
 * on AppBus as a SelectMusicEvent. loadInBackground sorts MediaSdkHolder's music list using stored
 * preferences, and onResult passes that list to MusicAdapter. The adapter filters by search text
 * on a background coroutine and swaps the result into its visible list on the main thread. A side
 * bar of index letters follows the first visible row, jumps to a touched letter, and is shown only
 * under name sort. Two header buttons open the system audio picker or post an OriginalAudioEvent
 * for the video's own sound.
 */
package com.prisario.videoeditor.fragment

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.OriginalAudioEvent
import com.prisario.videoeditor.Event.SelectMusicEvent
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.FragmentLibraryMusicBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.entity.MusicSortType
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.model.LocalMusicSource
import com.prisario.videoeditor.model.MediaSdkHolder
import com.prisario.videoeditor.utils.AppBarLayoutNoEmptyScrollBehavior
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.utils.DensityUtils
import com.prisario.videoeditor.utils.FileUtils
import com.prisario.videoeditor.utils.FormatIndex
import com.prisario.videoeditor.utils.MediaUriParser
import com.prisario.videoeditor.utils.ScreenUtils
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.utils.TimeUtils
import com.prisario.videoeditor.view.CatchLayoutErrorLinearLayoutManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale
import media.moviestudio.video.maker.R

class LibraryMusicFragment : ViewBindingFragment<FragmentLibraryMusicBinding>(),
    View.OnClickListener,
    EditMusicFragment.SearchInterface {
    private val requestCode = 111
    private var musicAdapter: MusicAdapter? = null
    /**
     * Tracks which volume icon is showing. It is true while the volume-off icon is shown, and
     * onClick reads it to choose the OriginalAudioEvent flag.
     */
    private var muted = false
    /**
     * Registered in onViewReady, so it stays null until then, and the open-folder click does
     * nothing before that.
     */
    private var pickMusicLauncher: ActivityResultLauncher<Unit>? = null

    override fun createBinding(inflater: LayoutInflater): FragmentLibraryMusicBinding =
        FragmentLibraryMusicBinding.inflate(inflater)

    /**
     * Reloads from MediaSdkHolder and refilters with the current search text. It does nothing
     * until onViewReady has created the adapter.
     */
    fun refreshAdapter() {
        musicAdapter?.setSourceList(MediaSdkHolder.getInstance().musicEntities)
    }

    /**
     * Passing true shows the volume-off icon and sets muted. Passing false shows the volume-on
     * icon and clears muted.
     */
    fun setVolumeIcon(voiceOn: Boolean) {
        if (!voiceOn) {
            binding.closeMusicIcon.setImageResource(R.drawable.vector_volume_on)
            muted = false
        } else {
            binding.closeMusicIcon.setImageResource(R.drawable.vector_volume_off)
            muted = true
        }
    }

    /**
     * Sorting is not done here. This method only sets up the side bar for the sort type and
     * reloads the holder's list. The adapter must already exist, because it is dereferenced with
     * !!.
     */
    fun applySort(sortType: MusicSortType, sortAsc: Boolean) {
        if (binding.sideBar == null) {
            return
        }
        if (sortType == MusicSortType.SORT_NAME) {
            binding.sideBar.setVisibility(View.VISIBLE)
            binding.sideBar.setIndexText(sortAsc)
            // A blank letter clears any highlighted index letter after the order has changed.
            binding.sideBar.setSelectedLetter(' ')
        } else {
            binding.sideBar.setVisibility(View.GONE)
        }
        musicAdapter!!.setSourceList(MediaSdkHolder.getInstance().musicEntities)
    }

    /**
     * Reads the stored sort type (default 0) and the reverse flag (default false), has the holder
     * sort its list, and returns that list.
     */
    override fun loadInBackground(): Any {
        val sortType = MusicSortType.getMusicSortType(
            SharedPreferencesUtil.getInt("music_sort", 0)
        )
        val sortAsc = SharedPreferencesUtil.getBoolean("music_re_sort", false)
        MediaSdkHolder.getInstance().sortMusic(sortType, sortAsc)
        return MediaSdkHolder.getInstance().musicEntities
    }

    override fun search(matchText: String) {
        musicAdapter?.searchText = matchText
    }

    override fun onViewReady(view: View?, inflater: LayoutInflater?, arguments: Bundle?) {
        (binding.appBar.layoutParams as CoordinatorLayout.LayoutParams).behavior =
            AppBarLayoutNoEmptyScrollBehavior(binding.appBar, binding.recyclerview)
        binding.closeOriginalAudioLayout.setOnClickListener(this)
        // The open-folder button is shown only when EditorMenuConfig reports default enabled.
        binding.openFolderLayout.visibility =
            if (EditorMenuConfig.isDefaultEnabled()) View.VISIBLE else View.GONE
        binding.openFolderLayout.setOnClickListener(this)
        // The starting value comes from MediaDataRepository, and the icon below is set to match
        // it.
        muted = MediaDataRepository.checkNotSilenceVoice()
        if (muted) {
            binding.closeMusicIcon.setImageResource(R.drawable.vector_volume_off)
        } else {
            binding.closeMusicIcon.setImageResource(R.drawable.vector_volume_on)
        }
        binding.emptyText.setText(R.string.local_music_empty)
        binding.recyclerview.setHasFixedSize(true)
        binding.recyclerview.layoutManager =
            CatchLayoutErrorLinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        musicAdapter = MusicAdapter()
        binding.recyclerview.adapter = musicAdapter
        // On a music change, this re-sorts on the calling thread and then posts onResult to the UI
        // thread, so view updates happen on the main thread.
        LocalMusicSource.setOnMusicChangeListener(this) {
            loadInBackground()
            getBaseActivity().runOnUiThread(Runnable {
                onResult(
                    MediaSdkHolder.getInstance().musicEntities
                )
            })
        }
        // Both header buttons share the screen width minus 48dp. For example, 1080px minus 144px
        // (48dp at density 3) is 936, which gives each button 468px.
        val itemWidth = (ScreenUtils.getScreenWidth(
            requireContext()
        ) - DensityUtils.dpToPx(requireContext(), 48f)) / 2
        binding.openFolderLayout.setLayoutParams(
            binding.openFolderLayout.getLayoutParams().apply {
                width = itemWidth
            })
        binding.closeOriginalAudioLayout.setLayoutParams(
            binding.closeOriginalAudioLayout.getLayoutParams().apply {
                width = itemWidth
            })
        // The original-audio button appears only when a video exists in the repository. Otherwise
        // it keeps the visibility set by the layout.
        if (MediaDataRepository.checkExistVideo()) {
            binding.closeOriginalAudioLayout.visibility = View.VISIBLE
        }
        binding.recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The first visible row's index letter drives the side bar highlight. The value is
                // -1 when no row is laid out.
                val index =
                    (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                if (index != -1) {
                    binding.sideBar.setSelectedLetter(musicAdapter!!.getIndexCharAt(index))
                }
            }
        })
        binding.sideBar.setTextView(binding.dialogText)
        binding.sideBar.setOnTouchingLetterChangedListener { letter ->
            val targetPosition = musicAdapter!!.findPositionOfLetter(letter)
            if (targetPosition != -1) {
                // After the plain scroll, the offset scroll places the matched row at the top of
                // the list instead of just bringing it into view.
                binding.recyclerview.scrollToPosition(targetPosition)
                (binding.recyclerview.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                    targetPosition, 0
                )
            }
        }
        pickMusicLauncher = registerForActivityResult(pickMusicContract()) { uri ->
            lifecycleScope.launchWhenResumed {
                if (uri == null) return@launchWhenResumed
                var entity = MediaUriParser.parse(context, uri)
                if (entity == null && uri.scheme == ContentResolver.SCHEME_CONTENT) {
                    getBaseActivity().showLoading("")
                    withContext(Dispatchers.IO) {
                        entity = MediaUriParser.parse(context, uri)
                    }
                    getBaseActivity().hideLoading()
                }
                // The event carries whatever entity parsing produced.
                AppBus.getInstance()
                    .post(SelectMusicEvent(entity))
            }
        }
    }

    /**
     * The list shown comes from MediaSdkHolder rather than from result. This reapplies the stored
     * sort settings to the side bar, then links the empty view.
     */
    override fun onResult(result: Any?) {
        applySort(
            MusicSortType.getMusicSortType(
                SharedPreferencesUtil.getInt(
                    "music_sort", 0
                )
            ), SharedPreferencesUtil.getBoolean("music_re_sort", false)
        )
        binding?.recyclerview?.setEmptyView(binding.emptyText)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.ll_open_folder -> {
                // The launch is picked up by the callback registered in onViewReady.
                pickMusicLauncher?.launch(Unit)
            }

            R.id.ll_close_orginal_audio -> {
                // muted is set while the original audio plays (the icon offers to mute it):
                // clicking then asks for it to be turned off (true); otherwise back on (false).
                if (muted) {
                    AppBus.getInstance().post(OriginalAudioEvent(true))
                } else {
                    AppBus.getInstance().post(OriginalAudioEvent(false))
                }
            }
        }
    }

    /**
     * Holds the full sourceList and the displayed filteredList. Every change to the source or to
     * the search text goes through filterAsync.
     */
    inner class MusicAdapter : RecyclerView.Adapter<MusicHolder>() {
        private val inflater = getBaseActivity().layoutInflater
        val filteredList: MutableList<MediaEntity?> = mutableListOf()
        private var sourceList: List<MediaEntity?>? = null
        /**
         * Setting a new value refilters. Setting the same value only rebinds the rows, which
         * refreshes the title highlighting.
         */
        var searchText: String = ""
            set(value) {
                if (value != field) {
                    field = value
                    filterAsync(value)
                } else {
                    notifyDataSetChanged()
                }
            }
        private var searchJob: Job? = null

        fun setSourceList(list: List<MediaEntity?>?) {
            sourceList = list
            filterAsync()
        }

        /**
         * Returns '#' for an empty list. Otherwise it expects a non-null entity at the position.
         */
        fun getIndexCharAt(position: Int): Char {
            if (filteredList.isEmpty()) return '#'
            return filteredList[position]!!.pinyinChar
        }

        /**
         * Each call chains onto the previous job and waits for it to cancel before building a new
         * result. This means only one pass at a time writes filteredList.
         */
        fun filterAsync(matchText: String = searchText) {
            val previousJob = searchJob
            searchJob = lifecycleScope.launch(Dispatchers.Default) {
                // Stop the previous filtering pass before the shared list is rebuilt
                previousJob?.cancelAndJoin()
                val result: MutableList<MediaEntity?> = mutableListOf()
                if (sourceList != null) {
                    if (TextUtils.isEmpty(matchText)) {
                        // The empty-view message depends on whether a search is active. It is set
                        // on the main thread without waiting for the result.
                        async(Dispatchers.Main) {
                            binding.emptyText.setText(R.string.local_music_empty)
                        }
                        result.addAll(sourceList!!)
                    } else {
                        async(Dispatchers.Main) {
                            binding.emptyText.setText(R.string.search_not_found)
                        }
                        for (item in sourceList!!) {
                            // Cancellation is checked for each item, so a newer search stops an
                            // older scan midway and leaves filteredList untouched.
                            if (!isActive) {
                                return@launch
                            }
                            if (item != null && matchesMedia(matchText, item)) {
                                result.add(item)
                            }
                        }
                    }
                }
                // filteredList is cleared and refilled only on the main thread, and only then is
                // the adapter notified.
                withContext(Dispatchers.Main) {
                    filteredList.clear()
                    filteredList.addAll(result)
                    notifyDataSetChanged()
                }
            }
        }

        /**
         * Returns the first position in filteredList whose pinyinChar equals the letter, or -1 when
         * the list is empty or nothing matches.
         */
        fun findPositionOfLetter(letter: Char): Int {
            if (filteredList.isEmpty()) return -1
            for (i in filteredList.indices) {
                if (filteredList[i]!!.pinyinChar == letter) {
                    return i
                }
            }
            return -1
        }

        override fun getItemCount(): Int = filteredList.size

        override fun onBindViewHolder(holder: MusicHolder, position: Int) {
            holder.bind(filteredList[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicHolder {
            val view = inflater.inflate(R.layout.item_music, parent, false)
            return MusicHolder(view)
        }
    }

    inner class MusicHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        private val titleText: TextView = itemView.findViewById(R.id.tv_music_name)
        private val durationText: TextView = itemView.findViewById(R.id.tv_music_duration)
        private var mediaEntity: MediaEntity? = null

        init {
            itemView.findViewById<View>(R.id.iv_copy_right).visibility = View.GONE
            itemView.setOnClickListener(this)
        }

        /**
         * With no search text, the row shows the entity title. During a search, it shows the file
         * name of originPath, or of path when originPath is null, with the matched text in the
         * theme color.
         */
        fun bind(mediaEntity: MediaEntity?) {
            this.mediaEntity = mediaEntity
            if (musicAdapter!!.searchText.isEmpty()) {
                titleText.text = mediaEntity!!.title
            } else {
                val name = FileUtils.getFileName(mediaEntity!!.originPath ?: mediaEntity.path)
                titleText.text = FormatIndex.highlight(
                    name,
                    musicAdapter!!.searchText,
                    ContextCompat.getColor(getBaseActivity(), R.color.activity_theme)
                )
            }
            val duration = mediaEntity.duration
            // Tracks of an hour or more use formatDuration. Shorter ones use mm:ss, so 185000 ms
            // shows as 03:05.
            if (duration >= (60 * 60 * 1000)) {
                durationText.text = TimeUtils.formatDuration(duration)
            } else {
                durationText.text = TimeUtils.formatTime(
                    duration, "mm:ss"
                )
            }
        }

        /**
         * Posts a clone with type -1 right away. It then reads the file's duration on IO, stores
         * it on the clone if it differs, and notifies this row's position in filteredList.
         */
        override fun onClick(v: View) {
            val temp = mediaEntity!!.clone() as MediaEntity
            temp.setType(-1)
            lifecycleScope.launch {
                val duration = withContext(Dispatchers.IO) { ClickUtils.getDuration(temp.path) }
                if (duration != temp.duration) {
                    temp.duration = duration
                    if (musicAdapter != null) {
                        val index = musicAdapter!!.filteredList.indexOf(mediaEntity)
                        musicAdapter!!.notifyItemChanged(index)
                    }
                }
            }
            AppBus.getInstance().post(SelectMusicEvent(temp))
        }
    }

    inner class pickMusicContract : ActivityResultContract<Unit, Uri?>() {
        /**
         * Asks the system for any audio item through ACTION_GET_CONTENT.
         */
        override fun createIntent(context: Context, input: Unit): Intent {
            return Intent(Intent.ACTION_GET_CONTENT).apply {
                type = "audio/*"
            }
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
            // A cancelled result or a missing intent gives null, which the callback in onViewReady
            // ignores.
            if (resultCode != Activity.RESULT_OK || intent == null) {
                return null
            }
            return intent.data
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): LibraryMusicFragment = LibraryMusicFragment()

        /**
         * The title is checked first, then the file name of originPath, or of path when originPath
         * is null. For example, with title "Morning" and file "track_01.mp3", the query "TRACK"
         * fails on the title but matches the file name, so the result is true.
         */
        fun matchesMedia(matchText: String, mediaItem: MediaEntity): Boolean {
            if (!containsIgnoreCase(mediaItem.title, matchText)) {
                var fileName = FileUtils.getFileName(mediaItem.originPath ?: mediaItem.path)
                if (!containsIgnoreCase(fileName, matchText)) {
                    return false
                }
            }
            return true
        }

        /**
         * A null or empty text never matches. Both sides are lowercased with the default locale
         * before the substring test.
         */
        fun containsIgnoreCase(text: String?, matchText: String): Boolean {
            if (ListUtils.isEmpty(text)) {
                return false
            }

            return text!!.lowercase(Locale.getDefault())
                .contains(matchText.lowercase(Locale.getDefault()))
        }
    }
}
