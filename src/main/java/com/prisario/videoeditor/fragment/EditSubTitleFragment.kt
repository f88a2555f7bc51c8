/*
 * Keeps two lists aligned by index: texts, the TextStickers on the sticker layer, and the range
 * rectangles on the mPreview timeline. Adding, deleting and hiding always touch both at the same
 * index. The preview plays the project's clips, doodles and audio from MediaDataRepository; its
 * progress moves the timeline, and timeline seeks move the preview. Typing and styling go through
 * one StickerController that is created on first use. Font picks return through pickLauncher. save
 * draws and stores the texts on an IO coroutine, then goes back to the main thread to clear
 * operated and leave.
 */
package com.prisario.videoeditor.fragment

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.prisario.mediasdk.module.entity.DoodleItem
import com.prisario.mediasdk.module.entity.DurationInterval
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.entity.WaterMarkType
import com.prisario.mediasdk.common.utils.MediaViewUtil
import com.prisario.mediasdk.module.playControl.FrameCallback
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.photoeditor.entity.FontEntity
import com.prisario.videoeditor.Event.StickerEditEvent
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.activity.TextFontContract
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.FragmentEditSubtitleBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.model.viewmodel.EditorViewModel
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.utils.SimpleDialogs
import com.prisario.videoeditor.view.recyclerview.MyPlayPreviewView
import com.prisario.videoeditor.view.sticker.CircleControlSticker
import com.prisario.videoeditor.view.sticker.Sticker
import com.prisario.videoeditor.view.sticker.StickerController
import com.prisario.videoeditor.view.sticker.StickerRemoveListener
import com.prisario.videoeditor.view.sticker.StickerView
import com.prisario.videoeditor.view.sticker.TextSticker
import com.prisario.videoeditor.view.sticker.ZoomIconEvent
import config.AppConfig
import font.FontLibrary
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.moviestudio.video.maker.R
import org.greenrobot.eventbus.Subscribe

/**
 * The subtitle (text) screen, sibling of [EditStickerFragment]: the add button puts a new text on
 * the preview and opens the text panel (typing, bubble, font, colour, style) under it; each text
 * has its time range on the timeline strip below. Save draws each text to a transparent picture of
 * the preview's size and hands it to the project as a TEXT doodle shown during its range; leaving
 * with unsaved texts asks to save or discard them.
 */
class EditSubTitleFragment : ViewBindingFragment<FragmentEditSubtitleBinding>(),
    MediaPreviewView.OnPreviewListener, View.OnClickListener {
    /**
     * Set in onBindView from the arguments, or from the saved preferences when no config is
     * passed. The later !! uses depend on this.
     */
    private var mediaConfig: MediaConfig? = null
    private var mediaItems: List<MediaItem>? = null
    private var controller: StickerController? = null
    private var editorViewModel: EditorViewModel? = null
    /**
     * Set by any change to a text or its range, and cleared after save or discard.
     * handleBackPressed only asks before leaving while it is true.
     */
    private var operated = false
    /**
     * Makes onWindowFocusGained act only once, so gaining focus again later adds no further text.
     */
    private var firstFocus = true
    /**
     * Only one callback is kept; a later setFontCallback replaces the earlier one.
     */
    private var fontCallback: ActivityResultCallback<FontEntity>? = null
    private val thumbnailLoader = MediaViewUtil()

    /**
     * The font shop: its pick goes to the callback the font page sets (its own screen), or to the
     * editor's view model that the font page collects (inside the editor).
     */
    private val pickLauncher: ActivityResultLauncher<Unit> =
        registerForActivityResult(TextFontContract()) { font ->
            // A cancelled shop gives no font and changes nothing.
            if (font != null) {
                val callback = fontCallback
                if (callback != null) {
                    callback.onActivityResult(font)
                } else {
                    // emit suspends, so it runs in a coroutine of lifecycleScope, which ends when
                    // the fragment is destroyed.
                    lifecycleScope.launch { editorViewModel?.selectedFont?.emit(font) }
                }
            }
        }

    /**
     * Registered as a property initializer because registerForActivityResult has to be called
     * before the fragment is created. This getter lets other code launch the same launcher.
     */
    fun getPickLauncher(): ActivityResultLauncher<Unit> = pickLauncher

    fun setFontCallback(callback: ActivityResultCallback<FontEntity>) {
        fontCallback = callback
    }

    override fun createBinding(inflater: LayoutInflater): FragmentEditSubtitleBinding {
        return FragmentEditSubtitleBinding.inflate(inflater)
    }

    override fun onBindView(view: View, layoutInflater: LayoutInflater, bundle: Bundle?) {
        super.onBindView(view, layoutInflater, bundle)
        // Scoped to the activity, so this fragment shares one EditorViewModel with the editor and
        // its other screens.
        editorViewModel = ViewModelProvider(baseActivity).get(EditorViewModel::class.java)
        mediaItems = MediaDataRepository.dataOperateCopy
        // A passed "mediaConfig" wins. Otherwise music fade defaults to true, and the ratio comes
        // from the project's "edit_ratio_select" key, falling back to AppConfig.defaultRatio.
        mediaConfig = arguments?.getParcelable("mediaConfig") ?: MediaConfig.Builder()
            .setMusicFade(SharedPreferencesUtil.getBoolean("tag_music_fade", true))
            .setRatioType(RatioType.getRatioType(
                SharedPreferencesUtil.getInt("edit_ratio_select" + MediaDataRepository.projectID, AppConfig.defaultRatio.key)))
            .build()
        // The background is set after either path, so both use the project's current background
        // copy.
        mediaConfig!!.setBgInfo(MediaDataRepository.backroundInfoCopy)
        // Stickers and the texts already made play under the texts being edited.
        val doodles = ArrayList<DoodleItem>(MediaDataRepository.allDoodle)
        // doodles is a new list, so the doodles that save adds to the repository later do not
        // enter this preview's list.
        binding.subtitleMediaPreview.setDataSource(mediaItems!!, doodles, mediaConfig!!)
        binding.subtitleMediaPreview.setAudioList(MediaDataRepository.audioList, emptyList())
        binding.subtitleMediaPreview.setMediaPreviewCallback(this)
        binding.addButton.setOnClickListener(this)
        binding.previewPlay.setOnClickListener(this)
        binding.subtitleMediaPreview.setOnClickListener(this)
        // INVISIBLE keeps the strip's space in the layout. GONE gives the style panel no space
        // until editText shows it.
        binding.timeLineSubtitle.visibility = View.INVISIBLE
        binding.llSubtitleStyle.visibility = View.GONE
        binding.saveButton.setOnClickListener { save() }
        binding.toolbar.setNavigationOnClickListener { baseActivity.onBackPressed() }
        binding.stickerView.setConstrained(true)
        // The corner icons of the selected text, as on the sticker screen: delete, and drag to size and turn.
        val deleteIcon = CircleControlSticker(ContextCompat.getDrawable(requireContext(), R.drawable.ic_ctl_delete), StickerView.LEFT_TOP)
        deleteIcon.setRadius(15f)
        deleteIcon.setStickerListener(StickerRemoveListener())
        val zoomIcon = CircleControlSticker(ContextCompat.getDrawable(requireContext(), R.drawable.vector_control), StickerView.RIGHT_BOTTOM)
        zoomIcon.setRadius(15f)
        zoomIcon.setStickerListener(ZoomIconEvent())
        binding.stickerView.setIcons(listOf(zoomIcon, deleteIcon))
        binding.stickerView.setOnStickerOperationListener(object : StickerView.OnStickerOperationListener {
            override fun onStickerAdded(sticker: Sticker) {}
            override fun onStickerClicked(sticker: Sticker) {
                // A click on a text selects its range on the timeline. A sticker that is not in
                // texts has index -1 and selects nothing.
                texts.indexOf(sticker).takeIf { it >= 0 }?.let { binding.mPreview.selectRect(it, true) }
            }
            override fun onStickerDeleted(sticker: Sticker) {
                // The sticker view has already dropped it; its range goes at the same index.
                val index = texts.indexOf(sticker)
                // The rect and the text are removed at the same index, which keeps the lists
                // aligned. For example, deleting text 1 of three moves text 2 and its rect both to
                // index 1.
                if (index >= 0) {
                    binding.mPreview.removeRect(index)
                    texts.removeAt(index)
                }
                operated = true
            }
            override fun onStickerDragFinished(sticker: Sticker) {
                operated = true
            }
            override fun onStickerTouchedDown(sticker: Sticker) {}
            override fun onStickerTouchedUp(sticker: Sticker) {}
            override fun onStickerZoomFinished(sticker: Sticker) {
                operated = true
            }
            override fun onStickerFlipped(sticker: Sticker) {
                operated = true
            }
            override fun onStickerDoubleTapped(sticker: Sticker) {
                if (sticker is TextSticker) {
                    // A double tap reopens the text panel on that sticker's current text. Stickers
                    // that are not TextSticker are ignored.
                    editText(sticker.text ?: "")
                }
            }
        })
        // The font page inside the editor asks for the font shop through the view model.
        lifecycleScope.launch {
            // collect does not return, so every request opens the shop until lifecycleScope ends.
            editorViewModel!!.fontLauncher.collect { pickLauncher.launch(Unit) }
        }
        // Called after setDataSource, because the thumbnail loading reads the preview's totalTime.
        initPlayPreview()
    }

    private fun initPlayPreview() {
        val total = binding.subtitleMediaPreview.totalTime
        // The loader's callbacks switch to the UI thread before touching views. Every frame also
        // resets the timeline's total time to the preview's current length.
        thumbnailLoader.getCoverFrameAndDuration(mediaItems, mediaItems?.firstOrNull(), total, object : FrameCallback {
            override fun onFrame(position: Int, bitmap: Bitmap?) {
                baseActivity.runOnUiThread {
                    binding.mPreview.setTotalTime(binding.subtitleMediaPreview.totalTime.toLong())
                    binding.mPreview.addFrames(bitmap, position.toLong())
                }
            }
        })
        // Each frame of this pass replaces the strip's bitmap at its position.
        thumbnailLoader.getMediaSecondFrame(mediaItems, total, object : FrameCallback {
            override fun onFrame(position: Int, bitmap: Bitmap?) {
                baseActivity.runOnUiThread { binding.mPreview.setBitmapAt(position, bitmap) }
            }
        })
        binding.mPreview.setOnSeekToProgressListener(object : MyPlayPreviewView.ProgressListener {
            override fun onSeekProgress(progress: Long) {
                // While dragging, the preview follows with seekTo. When the drag ends,
                // seekToPosition places it at the final spot.
                binding.subtitleMediaPreview.seekTo(progress.toInt())
            }

            override fun onSeekEnd(progress: Long) {
                binding.subtitleMediaPreview.seekToPosition(progress.toInt())
            }

            // Touching the timeline pauses playback and shows the play button, so the cursor and
            // the picture stay together.
            override fun onPreviewTouched() {
                binding.subtitleMediaPreview.pause()
                binding.previewPlay.visibility = View.VISIBLE
            }

            // Range edits only mark the screen as changed. save reads the new times from mPreview;
            // they are not kept here.
            override fun onRectLeftChanged(index: Int, newStartTime: Long, newEndTime: Long) {
                operated = true
            }

            override fun onRectRightChanged(index: Int, newEndTime: Long) {
                operated = true
            }
        })
        // A text shows only while the timeline cursor is inside its range.
        binding.mPreview.setScrollToRecListener { _, _ ->
            for (i in texts.indices) {
                // Text i is hidden when its index is in hideInteger. This is why texts has to stay
                // index-aligned with the timeline rects.
                texts[i].setHide(binding.mPreview.hideInteger.contains(i))
            }
            // refresh redraws the layer so the new visibility shows at once.
            binding.stickerView.refresh()
        }
    }

    /** The texts in the order they were added: text i has timeline range i. */
    private val texts = ArrayList<TextSticker>()

    /** A new text, 3 s long from the cursor, with the text panel open to type it. */
    private fun addText() {
        // Adding pauses playback, so the new range starts at a cursor that is not moving.
        binding.subtitleMediaPreview.pause()
        binding.previewPlay.visibility = View.VISIBLE
        val sticker = TextSticker(requireContext(), 0).setText("")
        binding.stickerView.addStickerAt(sticker, StickerView.POSITION_CENTER)
        // texts and the timeline both append here, so the new text and its 3 s rect share the last
        // index.
        texts.add(sticker)
        binding.stickerView.setIsAdding(true)
        binding.mPreview.addRectByDuration(3000)
        operated = true
        // operated is already set, so leaving right after an add asks to save even an empty text.
        // save then skips empty texts.
        editText("")
    }

    private fun editText(text: String) {
        binding.llSubtitleStyle.visibility = View.VISIBLE
        val current = controller
        // Only the first call builds the panel; later calls reuse it and just replace its text.
        if (current == null) {
            controller = EditorMenuConfig.createStickerText(baseActivity, binding.stickerView, binding.llSubtitleStyle, text)
        } else {
            current.setEditorText(text)
        }
    }

    /** The text panel closed (done or cancelled). */
    @Subscribe
    fun onStickerEdit(event: StickerEditEvent) {
        // The panel hides only on events where editing has ended, and only while the view binding
        // still exists.
        if (!event.isEditing && hasBinding()) {
            binding.llSubtitleStyle.visibility = View.GONE
        }
    }

    /** Opened from the font shop with a font: the first text is started at once, in that font. */
    fun onWindowFocusGained() {
        if (firstFocus) {
            firstFocus = false
            val fontThumb = arguments?.getString("fontEntity")
            // A text is added only when the arguments carry "fontEntity" and no text exists yet.
            // The flag above is cleared either way.
            if (fontThumb != null && texts.isEmpty()) {
                addText()
                // The text is written in the font the user picked in the font shop.
                texts.last().setFontEntity(FontLibrary.getInstance().findFont(fontThumb)).resizeText()
                // Redraws the layer so the resized text in its new font shows.
                binding.stickerView.invalidate()
            }
        }
    }

    private fun save() {
        // Hides the keyboard so typing ends before the texts are copied.
        controller?.hideKeyboard()
        // The texts, size and times are read here on the main thread, because the IO coroutine
        // must not touch views. starts[i] and ends[i] belong to saved[i].
        val saved = ArrayList(texts)
        val width = AppConfig.previewWidth
        val height = AppConfig.previewHeight
        val starts = saved.indices.map { binding.mPreview.getRectStartTime(it) }
        val ends = saved.indices.map { binding.mPreview.getRectEndTime(it) }
        // Files go under cacheDir/subtitle. mkdirs also creates missing parents and does nothing
        // if the folder already exists.
        val dir = File(requireContext().cacheDir, "subtitle").apply { mkdirs() }
        lifecycleScope.launch(Dispatchers.IO) {
            for (i in saved.indices) {
                // Skipped texts add no doodle, but the flows below still fire and the screen still
                // closes. When the preview size is 0 or less, every text is skipped.
                if (saved[i].text.isNullOrEmpty() || width <= 0 || height <= 0) {
                    continue
                }
                // A picture at full preview size keeps the transparent space around the text. For
                // example, a 1080 by 1920 preview takes 1080·1920·4 bytes, about 8.3 MB, per text,
                // freed by recycle after writing.
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                // The sticker layer has the preview's size, so drawing on this canvas puts the
                // text where it appeared on screen.
                saved[i].draw(Canvas(bitmap))
                // The time plus the index keeps names apart within one save; for example, the
                // third text ends in "_2.png".
                val file = File(dir, "text_" + System.currentTimeMillis() + "_" + i + ".png")
                // use closes the stream even if compress throws. The PNG encoder is lossless and
                // ignores the quality value.
                FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                bitmap.recycle()
                val item = DoodleItem(WaterMarkType.TEXT)
                item.setPath(file.absolutePath)
                // Timeline times are Long milliseconds; DurationInterval takes Int.
                item.setDurationInterval(DurationInterval(starts[i].toInt(), ends[i].toInt()))
                // The bounds span the whole preview, matching the full-size picture drawn above.
                item.setRectBound(width, height, 0f, 0f, width, height, 0f)
                MediaDataRepository.addDoodleItem(item)
            }
            // Emitted once after the loop, so collectors are told only after every new doodle has
            // been added.
            editorViewModel?.doodleFlow()?.emit(true)
            editorViewModel?.emptyState?.emit(true)
            withContext(Dispatchers.Main) {
                // Cleared before goBack, so handleBackPressed returns false and the screen closes
                // instead of asking again.
                operated = false
                goBack()
            }
        }
    }

    /**
     * EditorActivity asks before closing the screen: with unsaved texts the save-or-discard dialog
     * shows instead (true: the back press is taken).
     */
    fun handleBackPressed(): Boolean {
        // Nothing changed, so the caller handles the back press normally.
        if (!operated) {
            return false
        }
        SimpleDialogs.showSaveDraftDialog(requireContext(), getString(R.string.subActivity_dialog_message),
            object : SimpleDialogs.DialogCallback {
                override fun onConfirm() {
                    // save leaves the screen itself once the texts are written.
                    save()
                }

                override fun cancel() {
                    // Cleared first so the goBack below leaves without asking again. The texts on
                    // screen are not written.
                    operated = false
                    goBack()
                }
            }, true)
        // true tells the caller the press is handled; the dialog decides what happens next.
        return true
    }

    /** Leaves the screen: through the editor's back handling, or by finishing its own activity. */
    override fun goBack() {
        // Leaving with changes always goes through the dialog. After save or discard, operated is
        // false and the screen closes.
        if (handleBackPressed()) {
            return
        }
        if (baseActivity is EditorActivity) {
            baseActivity.onBackPressed()
        } else {
            baseActivity.finish()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.add_btn -> addText()
            R.id.preview_play -> {
                // While playing, the play button and the sticker borders are hidden, so the texts
                // look as they will in the video. Pausing shows both again.
                binding.subtitleMediaPreview.playOrPause()
                binding.previewPlay.visibility =
                    if (binding.subtitleMediaPreview.isPlaying()) View.INVISIBLE else View.VISIBLE
                binding.stickerView.setDrawBorder(!binding.subtitleMediaPreview.isPlaying())
            }
            else -> if (binding.subtitleMediaPreview.isPlaying()) {
                // The only other view with this listener is the preview. A tap on it pauses
                // playback and brings the borders back.
                binding.subtitleMediaPreview.pause()
                binding.previewPlay.visibility = View.VISIBLE
                binding.stickerView.setDrawBorder(true)
            }
        }
    }

    override fun progress(position: Int) {
        baseActivity.runOnUiThread {
            // The timeline follows playback progress only while playing, so progress reports do
            // not move it while paused.
            if (binding.subtitleMediaPreview.isPlaying()) {
                binding.mPreview.updateProgress(position)
            }
        }
    }

    /** The text layer takes the preview's size, so a text's place on it is its place on the video. */
    override fun mediaPreviewLayout() {
        // Runs on Main because layout parameters may only change on the UI thread, whichever
        // thread reports the layout.
        lifecycleScope.launch(Dispatchers.Main) {
            binding.stickerView.layoutParams.width = AppConfig.previewWidth
            binding.stickerView.layoutParams.height = AppConfig.previewHeight
            binding.stickerView.requestLayout()
        }
    }

    override fun onFinish() {
        baseActivity.runOnUiThread {
            binding.previewPlay.visibility = View.VISIBLE
            // At the end of playback the timeline cursor goes back to 0.
            binding.mPreview.updateProgress(0)
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing together with the screen stops the video from playing while the fragment is not
        // in front.
        if (hasBinding() && binding.subtitleMediaPreview.isPlaying()) {
            binding.subtitleMediaPreview.pause()
            binding.previewPlay.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (hasBinding()) {
            // Releases the preview's player. The timeline listeners are cleared so mPreview keeps
            // no reference to this fragment.
            binding.subtitleMediaPreview.release()
            binding.mPreview.setOnSeekToProgressListener(null)
            binding.mPreview.setScrollToRecListener(null)
        }
        // The loader is released whether or not the view binding still exists.
        thumbnailLoader.release()
    }
}
