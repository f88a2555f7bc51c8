/*
 * Plays a video file named by a path in its intent. start() packs the path as an extra, and
 * onViewReady titles the toolbar with the file name and builds an ExoPlayer bound to the player
 * view. The player is only paused in onPause and lives until onDestroy releases it.
 */
package com.prisario.videoeditor.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityExoplayerBinding
import media.moviestudio.video.maker.R
import java.io.File

/**
 * Plays one finished video (a work of the studio list, or the result of an export) with Media3.
 */
class ExoPlayerActivity : ViewBindingActivity<ActivityExoplayerBinding>() {

    private var player: ExoPlayer? = null

    override fun createBinding(): ActivityExoplayerBinding = ActivityExoplayerBinding.inflate(layoutInflater)

    override fun onViewReady(contentView: View, savedInstanceState: Bundle?) {
        val path = intent.getStringExtra(EXTRA_PATH)
        // With no path there is nothing to play, so the screen closes before any view or player is
        // set up.
        if (path == null) {
            finish()
            return
        }
        setSupportActionBar(binding.toolbar)
        supportActionBar?.title = File(path).name
        binding.toolbar.setNavigationIcon(R.drawable.vector_back_theme)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        player = ExoPlayer.Builder(this).build().also {
            binding.playerView.player = it
            it.setMediaItem(MediaItem.fromUri(Uri.fromFile(File(path))))
            it.prepare()
            it.playWhenReady = true
        }
    }

    override fun onPause() {
        super.onPause()
        player?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Release frees the player's resources, and the field is cleared so no later call reaches
        // a released player.
        player?.release()
        player = null
    }

    companion object {
        private const val EXTRA_PATH = "video_path"

        /**
         * A null path is passed through as it is, and the screen then finishes at once.
         */
        fun start(context: Context, path: String?) {
            context.startActivity(Intent(context, ExoPlayerActivity::class.java).putExtra(EXTRA_PATH, path))
        }
    }
}
