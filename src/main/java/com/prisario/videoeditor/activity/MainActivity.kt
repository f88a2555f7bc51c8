/*
 * Builds the home screen in onViewReady: twelve tool tiles from a Tile table, click routes to
 * other screens, and four horizontal lists. Their adapters are fed by coroutines collecting the
 * drafts flow and MainViewModel's flows. The video tools share one picker launcher: videoTool
 * remembers which tool the pending pick is for, and onVideoPicked forwards the result as a VIEW
 * intent. A draft opens through MediaDataRepository.local2Current before
 * EditorMenuConfig.onActivityBound runs. onResume refreshes everything that depends on the ad
 * state.
 */
package com.prisario.videoeditor.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.permission.ParticleController
import com.bumptech.glide.Glide
import com.prisario.videoeditor.activity.videotrim.VideoTrimActivity
import com.prisario.videoeditor.adapter.MainDraftsAdapter
import com.prisario.videoeditor.adapter.MainThemeAdapter
import com.prisario.videoeditor.adapter.MaterialInnerBorderAdapter
import com.prisario.videoeditor.adapter.MaterialParticleSystemAdapter
import com.prisario.videoeditor.base.MediaSelectActivity
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityMainBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.Project
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.model.MusicLibrary
import com.prisario.videoeditor.model.PermissionHelper
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.utils.SqliteDataFetchHelper
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import com.prisario.videoeditor.viewmodel.MainViewModel
import kotlinx.coroutines.launch
import media.moviestudio.video.maker.R
import toast.ToastUtils

/**
 * The home screen: twelve tool tiles, the create card, drafts, the theme, effect and frame
 * carousels, a music card, settings and the VIP button.
 */
class MainActivity : ViewBindingActivity<ActivityMainBinding>() {
    /** Checks the media permissions before a theme opens clip selection. */
    val clipLauncher = ParticleController.forActivity(this)
    /**
     * viewModels() creates the model on first access, scoped to this activity, so it outlives
     * configuration changes.
     */
    private val viewModel: MainViewModel by viewModels()
    /**
     * Created on first use; the theme carousel receives it when it is constructed.
     */
    private val downloadDialog by lazy { DownloadADDialog(this, null) }
    private val draftsAdapter by lazy { MainDraftsAdapter(this) }
    private lateinit var themeAdapter: MainThemeAdapter
    private lateinit var effectAdapter: MaterialParticleSystemAdapter
    private lateinit var frameAdapter: MaterialInnerBorderAdapter
    /**
     * Set by pairFlow; until the flow emits, openMusic does nothing.
     */
    private var musicType: String? = null
    /**
     * Kept in step with the adapter so openDraft can map a tapped position back to its Project.
     */
    private var drafts: List<Project> = emptyList()

    /**
     * The tool a picked video goes to. The video is put in the repository before the tool starts,
     * since the GIF, MP3 and crop screens check it before they read their VIEW intent.
     */
    private var videoTool: Class<*>? = null
    /**
     * Registered as a field so it exists before the activity is started, as the result API
     * requires; the result goes to onVideoPicked.
     */
    private val pickVideo = registerForActivityResult(MediaSelectActivity.PickMediaContract()) { onVideoPicked(it) }

    /** Settings finishes with RESULT_OK when the language changed there: the screen is rebuilt in it. */
    private val openSettings = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // recreate rebuilds the activity, so its views are inflated again with the changed
        // language.
        if (it.resultCode == RESULT_OK) recreate()
    }

    override fun createBinding(): ActivityMainBinding = ActivityMainBinding.inflate(layoutInflater)

    override fun isTransparentStatusBar(): Boolean = true

    /**
     * True only when both EditorMenuConfig and BillingHelper allow ads; it drives the
     * navigation-bar padding and the ad label.
     */
    override fun shouldShowAd(): Boolean = EditorMenuConfig.isAdEnabled() && BillingHelper.showAds

    override fun onViewReady(contentView: View, savedInstanceState: Bundle?) {
        // With no ad shown, the root pads itself for the navigation bar; with an ad, it does not.
        binding.root.setAllowNavigationBarPadding(!shouldShowAd())
        binding.mainAdvBannerLayout.setAdEnable(EditorMenuConfig.isSlideshowEnabled())
        setupTiles()
        binding.ivSetting.setOnClickListener { openSettings.launch(Intent(this, SettingsActivity::class.java)) }
        binding.vipButton.setOnClickListener { RemoveAdsActivity.start(this) }
        binding.ivCreate.setOnClickListener { EditorMenuConfig.goToSelectClipActivity(this) }
        binding.ivEdit.setOnClickListener { EditorMenuConfig.goToSelectClipActivity(this) }
        binding.ivThemeIcon.setOnClickListener { openAllThemes() }
        binding.ivThemeLabel.setOnClickListener { openAllThemes() }

        binding.drafts.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.drafts.adapter = draftsAdapter
        draftsAdapter.setItemListener { openDraft(it) }
        binding.vMyDraft.setOnClickListener { openDrafts() }
        binding.tvSeeAll.setOnClickListener { openDrafts() }

        themeAdapter = MainThemeAdapter(this, downloadDialog)
        binding.recyclerTheme.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.recyclerTheme.adapter = themeAdapter
        binding.tvSeeAllTheme.setOnClickListener { openAllThemes() }

        effectAdapter = MaterialParticleSystemAdapter(this)
        binding.mainEffect.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.mainEffect.adapter = effectAdapter
        binding.tvSeeAllEffect.setOnClickListener { MaterialActivity.start(this, MATERIAL_PARTICLE) }

        frameAdapter = MaterialInnerBorderAdapter(this)
        binding.mainFrame.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.mainFrame.adapter = frameAdapter
        binding.tvSeeAllFrame.setOnClickListener { MaterialActivity.start(this, MATERIAL_INNER_BORDER) }

        binding.ivMusic.setOnClickListener { openMusic() }
        // Back leaves through the app's exit flow (exit ad, rate or exit dialog) instead of at once.
        onBackPressedDispatcher.addCallback(this) { PermissionHelper.showExitInterstitial(this@MainActivity) { finish() } }
        observeData()
    }

    /**
     * Tiles in order: trim, crop, compress, slideshow, video to GIF, video to MP3, photo editor,
     * themes, materials, music, my studio, downloaded themes. Trim opens its video picker screen;
     * the other video tools get their video from the system picker and import it from the VIEW
     * intent, as when another app shares one.
     */
    private fun setupTiles() {
        // Each Tile bundles a tile's views with its icon, label and click action, so one loop
        // below wires them all; the array order matches the order given above.
        val tiles = arrayOf(
            Tile(binding.action1, binding.action1Icon, binding.action1Text, R.drawable.vector_main_tool_trim, R.string.main_tool_trim) { startActivity(Intent(this, VideoTrimActivity::class.java)) },
            Tile(binding.action2, binding.action2Icon, binding.action2Text, R.drawable.vector_main_tool_crop, R.string.main_tool_crop) { pickVideoFor(CropVideoActivity::class.java) },
            Tile(binding.action3, binding.action3Icon, binding.action3Text, R.drawable.vector_main_tool_compress, R.string.main_tool_compress) { pickVideoFor(CompressActivity::class.java) },
            Tile(binding.action4, binding.action4Icon, binding.action4Text, R.drawable.vector_main_tool_slideshow, R.string.main_tool_slideshow) { EditorMenuConfig.goToSelectClipActivity(this) },
            Tile(binding.action5, binding.action5Icon, binding.action5Text, R.drawable.vector_main_tool_gif, R.string.main_tool_gif) { pickVideoFor(EditVideoToGifActivity::class.java) },
            Tile(binding.action6, binding.action6Icon, binding.action6Text, R.drawable.vector_main_tool_mp3, R.string.main_tool_mp3) { pickVideoFor(EditVideoToMp3Activity::class.java) },
            Tile(binding.action7, binding.action7Icon, binding.action7Text, R.drawable.vector_main_tool_photo, R.string.main_tool_photo) {
                startActivity(Intent(this, SelectPhotoActivity::class.java).putExtra("mode", "edit_photo"))
            },
            Tile(binding.action8, binding.action8Icon, binding.action8Text, R.drawable.vector_main_tool_theme, R.string.main_tool_theme) { openAllThemes() },
            Tile(binding.action9, binding.action9Icon, binding.action9Text, R.drawable.vector_main_tool_material, R.string.main_tool_material) { MaterialActivity.start(this, MATERIAL_TRANSITION) },
            Tile(binding.action10, binding.action10Icon, binding.action10Text, R.drawable.vector_main_tool_music, R.string.main_tool_music) { openMusic() },
            Tile(binding.action11, binding.action11Icon, binding.action11Text, R.drawable.vector_main_tool_studio, R.string.main_tool_studio) { openDrafts() },
            Tile(binding.action12, binding.action12Icon, binding.action12Text, R.drawable.vector_main_tool_download, R.string.main_tool_download) {
                // The contract's intent builder is used directly with input 0, so the screen opens
                // without any result being awaited.
                startActivity(DeleteThemeActivity.DeleteThemeActivityContract().createIntent(this, 0))
            },
        )
        for (tile in tiles) {
            tile.icon.setImageResource(tile.iconRes)
            tile.text.setText(tile.textRes)
            tile.view.setOnClickListener { tile.open() }
        }
    }

    private fun observeData() {
        // Each flow gets its own coroutine because collect suspends for as long as its flow runs;
        // lifecycleScope cancels all of them when the activity is destroyed.
        lifecycleScope.launch {
            SqliteDataFetchHelper.projects.collect {
                drafts = it
                // The list and the adapter are updated together, so tapped positions match what is
                // shown.
                draftsAdapter.setProjects(it)
            }
        }
        lifecycleScope.launch {
            viewModel.slideshowFlow.collect { themeAdapter.setSlideshows(it.entities) }
        }
        lifecycleScope.launch {
            viewModel.particlesFlow.collect { effectAdapter.setEntities(it.entities) }
        }
        lifecycleScope.launch {
            viewModel.borderFlow.collect { frameAdapter.setEntities(it.entities) }
        }
        lifecycleScope.launch {
            // Each pair is a music type and its preview image. The type is kept for openMusic,
            // shown by its display name, and the preview is loaded into the card by Glide.
            viewModel.pairFlow.collect { (type, preview) ->
                musicType = type
                binding.tvMusic.text = MusicLibrary.getTypeDisplayName(type, resources)
                Glide.with(this@MainActivity).load(preview).into(binding.ivMusic)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Read on every resume, so a change to BillingHelper.showAds made while this screen was
        // away shows on return.
        binding.vipButton.visibility = if (BillingHelper.showAds) View.VISIBLE else View.GONE
        binding.adLabel.visibility = if (shouldShowAd()) View.VISIBLE else View.GONE
        // Lets the theme list redraw its item states after other screens have run.
        themeAdapter.notifyStateChanged()
    }

    private fun pickVideoFor(tool: Class<*>) {
        // Set before the launch, because the result callback has no other way to know which tool
        // asked.
        videoTool = tool
        pickVideo.launch(PICK_VIDEO)
    }

    private fun onVideoPicked(uri: Uri?) {
        // With no pending tool the result is dropped; videoTool is not saved, so it is null again
        // after the activity is recreated.
        val tool = videoTool ?: return
        // Cleared before the null check, so a cancelled pick also ends the pending request.
        videoTool = null
        if (uri == null) return
        // The repository gets the intent before the tool starts, so the tool finds the video
        // already there. The read grant lets the started tool open the picked content URI.
        startActivity(
            Intent(this, tool).setAction(Intent.ACTION_VIEW).setDataAndType(uri, "video/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .also { MediaDataRepository.openByEtraMedia(this, it) }
        )
    }

    private fun openAllThemes() {
        // The theme list class comes from EditorMenuConfig, so the menu config decides which
        // screen opens.
        startActivity(Intent(this, EditorMenuConfig.getAllThemeActivityClass()).putExtra("open_type", 0))
    }

    /** A draft tapped on the card opens in the editor; the tile after the drafts starts a new one. */
    private fun openDraft(position: Int) {
        // A position past the end of drafts (the trailing tile) starts a new slideshow instead;
        // returning the Unit call ends the method there.
        val project = drafts.getOrNull(position) ?: return EditorMenuConfig.goToSelectClipActivity(this)
        // The loading view stays up until one of the callbacks below hides it.
        showLoading("")
        MediaDataRepository.local2Current(project.projectId, object : MediaDataRepository.LoadDBSuccess {
            // The failure without a message reuses the one with a message, passing the
            // damaged-draft text.
            override fun fail() = fail(getString(R.string.draft_damage))

            override fun fail(msg: String) {
                ToastUtils.showToast(this@MainActivity, msg)
                hideLoading()
            }

            override fun onSuccess(isClipDeleted: Boolean) {
                // A lost clip still lets the draft open, after a toast.
                if (isClipDeleted) ToastUtils.showToastRes(this@MainActivity, R.string.clip_lost)
                hideLoading()
                // Reached only on success, after the loading view is hidden.
                EditorMenuConfig.onActivityBound(this@MainActivity)
            }
        })
    }

    private fun openDrafts() {
        startActivity(Intent(this, EditorMenuConfig.getDraftActivityClass()))
    }

    private fun openMusic() {
        // Until pairFlow has given a type, both the music tile and the music card do nothing.
        val type = musicType ?: return
        ParameterFragmentActivity.start(this, type)
    }

    /**
     * One tool tile: the views from the binding, the resources to put on them, and the click
     * action.
     */
    private class Tile(
        val view: View,
        val icon: AppCompatImageView,
        val text: AppCompatTextView,
        val iconRes: Int,
        val textRes: Int,
        val open: () -> Unit,
    )

    companion object {
        /** MediaSelectActivity.PickMediaContract's mode for videos only. */
        private const val PICK_VIDEO = 2

        /**
         * MaterialActivity's "type": it opens on the tab at position p whose
         * EditorMenuConfig.getColumnCount(p) (p + 1) equals it, in createTabFragment's order.
         */
        private const val MATERIAL_TRANSITION = 1
        /**
         * By that rule, 2 opens the tab at position 1 and 3 opens the tab at position 2.
         */
        private const val MATERIAL_PARTICLE = 2
        private const val MATERIAL_INNER_BORDER = 3
    }
}
