/*
 * Lists the audio files made from videos. VideoToAudioViewModel loads them on every resume and new
 * intent and reports through an event flow; each event updates the adapter, then the empty state.
 * One LifecycleBoundPlayer at a time plays the tapped file; the adapter listens to it and redraws
 * only the playing row as the position moves. A delete goes through the view model first, and the
 * row leaves the list only when the DELETE event comes back.
 */
package com.prisario.videoeditor.activity

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.SeekBar
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisario.mediasdk.common.utils.TimeUtils
import com.prisario.videoeditor.base.MediaSelectActivity
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ItemAudioLayoutBinding
import com.prisario.videoeditor.databinding.VideoToMp3Binding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.OutPutAudio
import com.prisario.videoeditor.model.viewmodel.VideoToAudioViewModel
import com.prisario.videoeditor.view.dialog.ShareAudioDialog
import kotlinx.coroutines.launch
import media.moviestudio.video.maker.R
import media.player.BasePlayer
import media.player.LifecycleBoundPlayer
import java.io.File

/**
 * The audio files made from videos (EditVideoToMp3Activity opens it after an extraction): a tap on
 * one plays or pauses it, each can be shared or deleted, and the add button turns another video
 * into audio.
 */
class VideoToAudioActivity : ViewBindingActivity<VideoToMp3Binding>() {

    private val viewModel: VideoToAudioViewModel by viewModels()
    /**
     * Holds its own copy of the list, filled from viewModel.outPutAudios and trimmed by DELETE
     * events.
     */
    private val adapter = AudioAdapter()

    /** The audio that plays (or is paused) and its player, which stops with the screen. */
    private var playingPath: String? = null
    private var player: BasePlayer? = null

    /** A picked video goes to the extraction screen, as a VIEW intent of that video. */
    private val pickVideo = registerForActivityResult(MediaSelectActivity.PickMediaContract()) { uri ->
        if (uri != null) {
            val view = Intent(this, EditVideoToMp3Activity::class.java).setAction(Intent.ACTION_VIEW)
                .setDataAndType(uri, "video/*")
            // The repository gets the intent before the extraction screen starts with it.
            MediaDataRepository.openByEtraMedia(this, view)
            startActivity(view)
        }
    }

    override fun createBinding(): VideoToMp3Binding = VideoToMp3Binding.inflate(layoutInflater)

    override fun onViewReady(contentView: View, savedInstanceState: android.os.Bundle?) {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setTitle(R.string.activity_main_video_to_audio)
        binding.toolbar.setNavigationIcon(R.drawable.vector_back_theme)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        // Mode 2 of the picker contract asks for videos only.
        binding.addImage.setOnClickListener { pickVideo.launch(2) }
        binding.videoToAudioImage.setOnClickListener { pickVideo.launch(2) }
        // Launched in lifecycleScope, so the collection stops with the activity.
        lifecycleScope.launch {
            viewModel.events.collect { (type, payload) ->
                when (type) {
                    VideoToAudioViewModel.FETCH_COMPLETE -> adapter.setAudios(viewModel.outPutAudios)
                    // The payload is the index the view model deleted; the row at that index is
                    // removed.
                    VideoToAudioViewModel.DELETE -> adapter.remove(payload as Int)
                }
                // Runs after each event, so the empty picture shows when the last audio is
                // deleted.
                showEmpty(adapter.itemCount == 0)
            }
        }
    }

    /**
     * Reloading on every resume makes a file made on the extraction screen appear on return.
     */
    override fun onResume() {
        super.onResume()
        viewModel.loadOutPutAudios()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        viewModel.loadOutPutAudios()
    }

    private fun showEmpty(empty: Boolean) {
        binding.noDataImage.visibility = if (empty) View.VISIBLE else View.GONE
        binding.videoToAudioGroup.visibility = if (empty) View.VISIBLE else View.GONE
        binding.recyclerView.visibility = if (empty) View.GONE else View.VISIBLE
    }

    private fun share(audio: OutPutAudio) {
        ShareAudioDialog(this).apply {
            setMimeType("audio/*")
            setAudio(audio)
        }.show()
    }

    /** A tap on the playing audio pauses or resumes it; on another one, that one plays instead. */
    private fun play(audio: OutPutAudio) {
        // The same file toggles between play and pause. Any other file releases the old player
        // before a new one starts, so only one plays at a time.
        if (audio.path == playingPath && player != null) {
            player!!.togglePlayback()
            return
        }
        player?.release()
        playingPath = audio.path
        // Bound to this activity's lifecycle, with the adapter as its listener for state and
        // position.
        player = LifecycleBoundPlayer(lifecycle, audio.path, true).apply { listener = adapter }
        // Redraws every row, so both the old row and the new one update.
        adapter.notifyDataSetChanged()
    }

    private fun showMore(anchor: View, position: Int) {
        PopupMenu(this, anchor).apply {
            menu.add(R.string.delete)
            setOnMenuItemClickListener {
                // Only asks the view model; the row goes when the DELETE event arrives.
                viewModel.delete(position)
                true
            }
        }.show()
    }

    private inner class AudioAdapter : RecyclerView.Adapter<AudioAdapter.Holder>(), BasePlayer.PlayerListener {
        private val audios = ArrayList<OutPutAudio>()
        /**
         * The last position the player reported; only the playing row shows it.
         */
        private var position = 0

        private fun notifyPlaying() {
            // Only the playing row is redrawn; if that file is no longer listed, nothing is.
            val index = audios.indexOfFirst { it.path == playingPath }
            if (index != -1) notifyItemChanged(index)
        }

        override fun onPlayingChanged(playing: Boolean) = notifyPlaying()

        override fun onProgressChanged(position: Int, duration: Int) {}

        override fun onPositionUpdate(position: Int) {
            this.position = position
            notifyPlaying()
        }

        fun setAudios(list: List<OutPutAudio>) {
            audios.clear()
            audios.addAll(list)
            notifyDataSetChanged()
        }

        fun remove(position: Int) {
            audios.removeAt(position)
            notifyItemRemoved(position)
        }

        override fun getItemCount() = audios.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemAudioLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val audio = audios[position]
            holder.item.nameText.text = audio.name
            holder.item.durationText.text = TimeUtils.formatTime(audio.duration)
            // The size is read from the file on disk at each bind.
            holder.item.sizeText.text = android.text.format.Formatter.formatFileSize(
                this@VideoToAudioActivity, File(audio.path).length()
            )
            holder.item.checkbox.visibility = View.GONE
            val playing = audio.path == playingPath
            // Selected only while the player really plays, so a paused row shows play again.
            holder.item.previewImage.isSelected = playing && player?.isPlaying == true
            holder.item.seekbarContainer.visibility = if (playing) View.VISIBLE else View.GONE
            holder.item.progressBar.max = audio.duration.toInt()
            // Other rows show a bar and time at zero.
            holder.item.progressBar.progress = if (playing) this.position else 0
            holder.item.currentTime.text = TimeUtils.formatTime(if (playing) this.position.toLong() else 0L)
            holder.item.maxTime.text = TimeUtils.formatTime(audio.duration)
            holder.item.progressBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // `playing` is fixed at bind time, and only user moves on that row seek; the
                    // player's own updates rebind the row without seeking.
                    if (fromUser && playing) player?.seekTo(progress)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}

                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
            holder.item.containerLayout.setOnClickListener { play(audio) }
            holder.item.shareButton.setOnClickListener { share(audio) }
            // Read at click time, so the index stays right after earlier rows were removed.
            holder.item.moreButton.setOnClickListener { showMore(it, holder.bindingAdapterPosition) }
        }

        inner class Holder(val item: ItemAudioLayoutBinding) : RecyclerView.ViewHolder(item.root)
    }
}
