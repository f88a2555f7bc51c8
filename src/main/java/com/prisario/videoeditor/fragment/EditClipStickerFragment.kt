/*
 * Lets the user place picture and GIF stickers over a preview of one clip, move, scale, rotate and
 * flip them, and save them as doodle items for that clip's time window. onBindView loads the
 * project's media from MediaDataRepository, works out the clip's start and end time, and starts a
 * background read of the saved sticker records. When the preview first lays out, the sticker view
 * is configured and the records are restored, but only after that read finishes. New stickers
 * arrive through AppBus events or a gallery result and pass through addStickerGallery. Saving
 * rebuilds the window's doodles and records from the stickers on screen, stores them, and emits on
 * the view model's doodle flow before leaving.
 */
package com.prisario.videoeditor.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.mediasdk.module.entity.DoodleItem
import com.prisario.mediasdk.module.entity.DurationInterval
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.entity.WaterMarkType
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.common.utils.BitmapLoader
import com.prisario.mediasdk.module.playControl.GifDecoder
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.Event.StickerSelectEvent
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.FragmentEditClipStickerBinding
import com.prisario.videoeditor.entity.DrawableStickerItemInfo
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.model.viewmodel.EditorViewModel
import com.prisario.videoeditor.utils.SimpleDialogs
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.utils.SqliteDataFetchHelper
import com.prisario.videoeditor.view.sticker.CircleControlSticker
import com.prisario.videoeditor.view.sticker.StickerRemoveListener
import com.prisario.videoeditor.view.sticker.DrawableSticker
import com.prisario.videoeditor.view.sticker.FlipIconEvent
import com.prisario.videoeditor.view.sticker.Sticker
import com.prisario.videoeditor.view.sticker.StickerView
import com.prisario.videoeditor.view.sticker.ZoomIconEvent
import common.WindowUtils
import storage.PathUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.moviestudio.video.maker.R
import config.AppConfig
import java.util.ArrayList
import java.util.Arrays
import java.util.Date
import java.util.Locale
import kotlin.math.cos
import kotlin.math.sin

/**
 * Acts as the preview's callback, the click handler for the add, preview and play views, and the
 * size listener of the sticker view; it registers itself for all three in onBindView.
 */
class EditClipStickerFragment : ViewBindingFragment<FragmentEditClipStickerBinding>(),
    MediaPreviewView.MediaPreviewCallback, View.OnClickListener,
    StickerView.OnSizeChangedListener {

    /**
     * Made anew on every showStickerDialog call, and dismissed once a chosen sticker has been
     * added.
     */
    private var stickerDialog: MyStickerDialogFragment? = null
    /**
     * When not null, passed to the dialog as the group to show selected.
     */
    private var stickerPath: String? = null
    private var mediaItems: MutableList<MediaItem>? = null
    /**
     * A copy of stickerView's list, taken again after each add and after restore, so indices here
     * match those used by selectStickerAt and applyStickersToDoodles.
     */
    private var stickers: MutableList<Sticker>? = null
    /**
     * Sticker doodles of the project; applyStickersToDoodles clears the whole list before adding
     * this window's stickers back through MediaDataRepository.
     */
    private var doodleStickers: MutableList<DoodleItem>? = null
    /**
     * Saved sticker records for the whole project, one per sticker per clip window. Set to an
     * empty list in loadMediaData, then replaced by the list read from preferences in onBindView.
     */
    private var drawableStickerItems: MutableList<DrawableStickerItemInfo>? = null
    /**
     * Half the sticker view's size, set in onSizeChanged.
     */
    private var centerX = 0f
    private var centerY = 0f
    private var mediaConfig: com.prisario.mediasdk.module.playControl.MediaConfig? = null
    /**
     * Character and type doodles given to the preview; picture stickers are drawn by stickerView
     * instead.
     */
    private val doodles: MutableList<DoodleItem> = ArrayList()
    private var audioItems: MutableList<AudioMediaItem>? = null
    private var selectedIndex = -1
    /**
     * When true, goBack asks whether to save instead of leaving at once.
     */
    private var stickerChanged = false
    private var stickerEdited = false
    /**
     * Makes the setup in onMediaPreviewLayout run only on the first layout.
     */
    private var ready = false
    private var editorViewModel: EditorViewModel? = null
    /**
     * With endTime, the edited clip's window, in the units of MediaItem.duration; records count as
     * this clip's only when they lie inside it.
     */
    private var startTime: Long = 0
    private var endTime: Long = 0
    /**
     * The background read of saved records; onMediaPreviewLayout joins it before restoring.
     */
    private var loadJob: Job? = null
    /**
     * Inserts at index 1 of the sticker view rather than appending, then takes a fresh copy of the
     * list so stickers stays in step with the view.
     */
    private fun addStickerToView(stickerImageView: DrawableSticker) {
        binding.stickerView.addStickerAt(stickerImageView, 1)
        stickers = binding.stickerView.stickers
        // 定位贴纸图层
        binding.stickerView.getStickerCenter(stickerImageView)
        stickerChanged = true
    }

    /**
     * Stores a sticker's look as a record and sets the doodle item's flip state and bounding
     * rectangle from the same values. The record keeps the centre both in pixels and as a fraction
     * of the preview: a centre x of 540 on a 1080-wide preview gives translateX 0.5.
     */
    private fun recordStickerState(doodleItem: DoodleItem, drawableSticker: DrawableSticker, start: Long, end: Long) {
        val item = DrawableStickerItemInfo(start, end)
        item.setPath(doodleItem.path)
        item.setDrawableId(drawableSticker.drawableId)
        item.setDegree(drawableSticker.currentAngle)
        item.setScale(drawableSticker.currentScale)
        val center: PointF = binding.stickerView.getStickerCenter(drawableSticker)
        // Fractions are read back by restoreStickers, which treats values above 1 as pixel values
        // in older records.
        item.setTranslateX(center.x / AppConfig.previewWidth)
        item.setTranslateY(center.y / AppConfig.previewHeight)
        item.setCenterX(center.x)
        item.setCenterY(center.y)
        item.setGif(drawableSticker.isGif)
        // flip type: 0: none flip; 1: flip horizontal; 2: flip vertical; 3: flip both
        item.setFlipState((if ((drawableSticker.isFlippedVertically)) 2 else 0) + if ((drawableSticker.isFlippedHorizontally)) 1 else 0)
        // No duplicates build up, because applyStickersToDoodles first removes this window's
        // records before calling this for each sticker.
        drawableStickerItems?.add(item)

        //换算doodleItem的坐标，用于设置水印item的顶点坐标
        var width = (drawableSticker.getWidth() * drawableSticker.currentScale).toInt()
        var height = (drawableSticker.getHeight() * drawableSticker.currentScale).toInt()
        var angle = drawableSticker.currentAngle

        // Brings the angle into 0..360, e.g. -30 becomes 330.
        if (angle < 0) angle += 360f

        // Folds the angle into 0..90 so the sine and cosine below are never negative: 330 gives a
        // mod of 150, which folds to 30.
        var mod = angle % 180
        if (mod > 90) mod = 90f - (mod - 90)

        val sin = sin(Math.toRadians(mod.toDouble()))
        val cos = cos(Math.toRadians(mod.toDouble()))
        // Size of the upright box around the rotated sticker. For 100 by 50 at 30 degrees: w =
        // 100·0.866 + 50·0.5 ≈ 111.6 and h = 50·0.866 + 100·0.5 ≈ 93.3.
        val w = width * cos + height * sin
        val h = height * cos + width * sin
        // The box is centred on the sticker, so its top-left corner is half the box size from the
        // centre.
        val left = center.x - w / 2
        val top = center.y - h / 2
        doodleItem.setFlipState((if ((drawableSticker.isFlippedVertically)) 2 else 0) + if ((drawableSticker.isFlippedHorizontally)) 1 else 0)
        // The angle passed on is the 0..360 value, not the folded one used for the box size.
        doodleItem.setRectBound(AppConfig.previewWidth, AppConfig.previewHeight, left.toFloat(), top.toFloat(), w.toInt(), h.toInt(), angle)
    }

    /**
     * Gives each sticker three circle icons of radius 15, for zoom, flip and delete, each with its
     * own touch handler, and keeps stickers inside the view's bounds. Runs once, from
     * onMediaPreviewLayout.
     */
    private fun configureStickerView() {
        val deleteIcon = CircleControlSticker(
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_ctl_delete),
            0)
        deleteIcon.setRadius(15f)
        deleteIcon.setStickerListener(StickerRemoveListener())

        val controlIcon = CircleControlSticker(
            ContextCompat.getDrawable(requireContext(), R.drawable.vector_control),
            3)
        controlIcon.setRadius(15f)
        controlIcon.setStickerListener(ZoomIconEvent())

        val flipIcon = CircleControlSticker(
            ContextCompat.getDrawable(requireContext(), R.drawable.vector_vm_flip),
            2)
        flipIcon.setRadius(15f)
        flipIcon.setStickerListener(FlipIconEvent())
        binding.stickerView.setIcons(
            Arrays.asList(
                controlIcon, flipIcon, deleteIcon))

        binding.stickerView.setBackgroundColor(Color.TRANSPARENT)
        binding.stickerView.setLocked(false)
        binding.stickerView.setConstrained(true)
        // Touch down, drag end, zoom end and flip all set stickerChanged, so any of these gestures
        // makes goBack offer to save.
        binding.stickerView.setOnStickerOperationListener(object : StickerView.OnStickerOperationListener {
            override fun onStickerTouchedDown(sticker: Sticker) {
                stickerChanged = true
            }

            override fun onStickerDragFinished(sticker: Sticker) {
                stickerChanged = true
            }

            override fun onStickerClicked(sticker: Sticker) {
                // Clicks on hidden stickers are ignored; any other click pauses playback.
                if (sticker.hide) return
                val index: Int = stickers!!.indexOf(sticker)
                binding.stickerMediaPreview.pause()
            }

            override fun onStickerTouchedUp(sticker: Sticker) {}
            override fun onStickerFlipped(sticker: Sticker) {
                markEdited(sticker)
            }

            override fun onStickerDoubleTapped(sticker: Sticker) {}
            override fun onStickerZoomFinished(sticker: Sticker) {
                stickerChanged = true
            }

            override fun onStickerAdded(sticker: Sticker) {}
            override fun onStickerDeleted(sticker: Sticker) {}
        })
        binding.stickerView.setUsePadding(true)
    }

    /**
     * Takes the media config from the fragment arguments, or builds one from the music fade and
     * the project's ratio in preferences. Either way it gets the background info before the
     * preview receives its data source.
     */
    private fun loadMediaData(bundle: Bundle?) {
        mediaItems = MediaDataRepository.dataOperateCopy
        doodleStickers = MediaDataRepository.doodleSticker
        doodles.addAll(MediaDataRepository.doodleCharacter)
        doodles.addAll(MediaDataRepository.doodleTypeList)
        audioItems = MediaDataRepository.audioList

        arguments?.let {
            mediaConfig = it.getParcelable("mediaConfig")
        }

        if (mediaConfig == null) {
            val musicFade = SharedPreferencesUtil.getBoolean("tag_music_fade", false)
            val ratioType = RatioType.getRatioType(
                SharedPreferencesUtil.getInt(
                    "edit_ratio_select" + MediaDataRepository.projectID,
                    AppConfig.defaultRatio.key))
            mediaConfig = MediaConfig.Builder()
                .setMusicFade(musicFade)
                .setRatioType(ratioType)
                .build()
        }
        mediaConfig!!.setBgInfo(MediaDataRepository.backroundInfoCopy)
        binding.stickerMediaPreview.setDataSource(mediaItems!!, doodles, mediaConfig!!)
        binding.stickerMediaPreview.setWidgetDataSource(MediaDataRepository.widgetMimaps)
        binding.stickerMediaPreview.setAudioList(audioItems, emptyList())

        // A placeholder until onBindView's background read replaces it.
        drawableStickerItems = ArrayList()
        // 记录编辑水印起始位置的时间
        for (index in 0 until mediaConfig!!.getCurrentIndex()) startTime += mediaItems!![index].duration
        // 记录编辑水印截至位置的时间
        endTime = startTime + mediaItems!![mediaConfig!!.getCurrentIndex()].duration
    }

    /**
     * Writes every clip's records under one key per project, not only this window's records.
     */
    private fun saveDrawableStickers() {
        SharedPreferencesUtil.setDataList(
            "save_local_drawable_doodle" + MediaDataRepository.projectID, drawableStickerItems)
    }

    /**
     * Runs the save work on the IO dispatcher and leaves only afterwards on Main, so the flow has
     * been emitted before the screen closes. onSaveConfirmClick and the agree_save menu item
     * follow the same order.
     */
    private fun onSaveClick(view: View?) {
        lifecycleScope.launch(Dispatchers.IO) {
            applyStickersToDoodles()
            editorViewModel?.doodleFlow()?.emit(true)
            withContext(Dispatchers.Main) {
                baseActivity.onBackPressed()
            }
        }
    }

    private fun onNavigationClick(view: View?) {
        goBack()
    }

    /**
     * Flips count both as a change and as an edit.
     */
    private fun markEdited(sticker: Sticker) {
        stickerChanged = true
        stickerEdited = true
    }

    private fun applyStickersToDoodles() {
        // This window's records and doodles are cleared first and then rebuilt from the
        // stickers now on screen, so removed stickers do not stay saved.
        drawableStickerItems?.removeAll { it.getStartTime() >= startTime && it.getEndTime() <= endTime }

        var doodleItemList = MediaDataRepository.doodleList
        // Picks the sticker doodles whose interval holds the window's midpoint: for 5000..9000
        // that is 7000. These are removed from the doodle list so the loop below can add them
        // again.
        val doodleGifItems = doodleStickers?.filter { it.durationInterval.isInRange(((endTime + startTime) / 2).toInt()) }

        doodleItemList?.removeAll(doodleGifItems!!)
        // 遍历所有的stickerImageView，拿到他们的index信息，然后添加进列表DrawableStickerItem，
        doodleStickers?.clear()
        // Every sticker is cast to DrawableSticker; both addStickerGallery and restoreStickers add
        // only that type.
        for (index in 0 until stickers!!.size) {

            val stickerImageView = stickers!![index] as DrawableSticker
            val item = DoodleItem(WaterMarkType.PICTURE)

            // Hides every sticker but this one on each pass, so after the loop only the last
            // sticker is left visible.
            selectStickerAt(index)

            if (stickerImageView.isGif) item.setGif(true)

            item.setResourceId(stickerImageView.drawableId)
            item.setPath(stickerImageView.path)
            // Each sticker spans the whole clip window and does not keep a time range of its own.
            item.setDurationInterval(DurationInterval(startTime.toInt(), endTime.toInt()))
            MediaDataRepository.addDoodleItem(item)
            // Sets the item's bounds after it has been added, using the sticker's current angle,
            // scale and centre.
            recordStickerState(item, stickerImageView, startTime, endTime)
        }
        saveDrawableStickers()
    }

/**
 * Rebuilds stickers on the view from the records that lie fully inside this clip's window,
 * applying each one's flips, position, scale and rotation.
 */
private fun restoreStickers(drawableStickerItems: MutableList<DrawableStickerItemInfo>) {
    for (drawableStickerItemInfo in drawableStickerItems) {
        val startTime = drawableStickerItemInfo.getStartTime()
        val endTime = drawableStickerItemInfo.getEndTime()

        if (startTime < this.startTime || endTime > this.endTime) continue

        val scale = drawableStickerItemInfo.getScale()
        val angle = drawableStickerItemInfo.getDegree()

        //history record  optimize
        if (drawableStickerItemInfo.getTranslateX() > 1) {
            var translateX = (drawableStickerItemInfo.getTranslateX() + AppConfig.previewWidth / 2f) / AppConfig.previewWidth
            if(translateX > 0.8f) translateX = 0.8f
            else if(translateX < 0.2f) translateX = 0.2f
            drawableStickerItemInfo.setTranslateX(translateX)
        }
        if (drawableStickerItemInfo.getTranslateY() > 1) {
            var translateY = (drawableStickerItemInfo.getTranslateY() + AppConfig.previewHeight / 2f) / AppConfig.previewHeight
            if(translateY > 0.8f) translateY = 0.8f else if(translateY < 0.2f) translateY = 0.2f
            drawableStickerItemInfo.setTranslateY(translateY)
        }

        // Turns the fraction back into an offset from the view centre: 0.685·1080 − 540 ≈ 200.
        val transX = drawableStickerItemInfo.getTranslateX() * AppConfig.previewWidth - AppConfig.previewWidth / 2f
        val transY = drawableStickerItemInfo.getTranslateY() * AppConfig.previewHeight - AppConfig.previewHeight / 2f
        val path = drawableStickerItemInfo.getPath()
        val drawableId = drawableStickerItemInfo.getDrawableId()

        var icon: Drawable
        var drawableSticker: DrawableSticker

        if (drawableStickerItemInfo.isGif) {
            // A drawable id of 0 or -1 means the GIF is read from its file path; any other id is
            // read as a resource.
            val moment = if (drawableId == 0 || drawableId == -1) GifDecoder.decodeFile(requireContext(), path)
            else GifDecoder.decodeResource(requireContext(), drawableId)

            drawableSticker = DrawableSticker(moment.getBitmaps())
            drawableSticker.setGif(drawableStickerItemInfo.isGif)
        } else {
            if (drawableId != 0) {
                icon = resources.getDrawable(drawableId)
                drawableSticker = DrawableSticker(icon, true)
            } else {
                // A bitmap that fails to load skips only that record.
                val bitmap = BitmapLoader.loadBitmap(path, 0, AppConfig.maxBitmapWidth, AppConfig.maxBitmapHeight)?: continue
                icon = BitmapDrawable(bitmap)
                drawableSticker = DrawableSticker(icon, true)
            }
        }

        drawableSticker.isFlippedHorizontally = drawableStickerItemInfo.getFlipState() and 1 == 1
        drawableSticker.isFlippedVertically = drawableStickerItemInfo.getFlipState() and 2 == 2
        drawableSticker.setPath(path)
        drawableSticker.setDrawableId(drawableId)
        drawableSticker.setHide(false)

        binding.stickerView.addSticker(drawableSticker)
        binding.stickerView.translateSticker(drawableSticker, transX, transY)
        // Scales by the ratio of the stored scale to the sticker's current scale, so the final
        // scale equals the stored one.
        binding.stickerView.scaleSticker(drawableSticker, scale / drawableSticker.currentScale, scale / drawableSticker.currentScale)
        binding.stickerView.rotateSticker(drawableSticker, angle)
    }

    // Takes a fresh copy after all adds, so later index-based work sees the restored stickers.
    stickers = binding.stickerView.stickers
}

    /**
     * The current stickerPath is applied to the new dialog before it is shown.
     */
    private fun showStickerDialog() {
        stickerDialog = MyStickerDialogFragment()
        val path = stickerPath
        if (path != null && stickerDialog != null) stickerDialog!!.setSelectedGroupName(path)
        stickerDialog?.show(childFragmentManager, "sticker")
    }

    /**
     * The OK button saves the stickers and leaves; the cancel button leaves without writing
     * anything.
     */
    private fun showSaveDialog() {
        val contentView: View = layoutInflater.inflate(R.layout.dialog_save_draft_layout, null)
        val dialog: AlertDialog = SimpleDialogs.createBackgroundDialog(requireContext(), contentView)
        val okView = contentView.findViewById<TextView>(R.id.ok)
        val cancelView = contentView.findViewById<TextView>(R.id.cancel)
        contentView.findViewById<TextView>(R.id.message).setText(R.string.subActivity_dialog_message)
        okView.setText(R.string.save)
        cancelView.setText(R.string.discard)
        okView.setOnClickListener { v: View -> onSaveConfirmClick(dialog,  v) }
        cancelView.setOnClickListener { v: View -> onDiscardClick(dialog,  v) }
        SimpleDialogs.applyWindowFlags(baseActivity, dialog)
        dialog.show()
        // Runs after show(), once the dialog's window has its decor view.
        WindowUtils.hideSystemUi(dialog.window!!.decorView)
        SimpleDialogs.applyDialogLayout(requireContext(), dialog)
    }

    private fun onSaveConfirmClick(dialog: AlertDialog, view: View?) {
        lifecycleScope.launch(Dispatchers.IO) {
            applyStickersToDoodles()
            editorViewModel?.doodleFlow()?.emit(true)
            withContext(Dispatchers.Main) {
                dialog.dismiss()
                baseActivity.onBackPressed()
            }
        }
    }

    /**
     * Nothing is applied or stored, so the repository and preferences keep their state from before
     * this screen.
     */
    private fun onDiscardClick(dialog: AlertDialog, view: View?) {
        dialog.dismiss()
        baseActivity!!.onBackPressed()
    }

    /**
     * Resizes the sticker view to the preview on every layout. The one-time setup waits on
     * loadJob, so restoreStickers gets the records read from preferences and not the empty
     * placeholder.
     */
    override fun onMediaPreviewLayout() {
        lifecycleScope.launch(Dispatchers.Main) {
            // stickerView与预览区域保持相同大小
            binding.stickerView.getLayoutParams().width = AppConfig.previewWidth.toInt()
            binding.stickerView.getLayoutParams().height = AppConfig.previewHeight.toInt()
            if (ready) return@launch
            ready = true
            configureStickerView()
            loadJob?.join()
            restoreStickers(drawableStickerItems!!)
        }
    }

    /**
     * Shows loading, builds the sticker on the Default dispatcher and switches to Main to add it,
     * close the dialog and hide loading. Then, on IO, it records the choice with the current date
     * in the sticker gallery table. A GIF with id 0 or -1 is decoded from its file; a resource
     * path uses the event's resource id; any other path is loaded as a bitmap within the maximum
     * size.
     */
    fun addStickerGallery(addStickerEvent: StickerSelectEvent) {
        baseActivity.showLoading("")
        lifecycleScope.launch(Dispatchers.Default) {

        var stickerImageView: DrawableSticker
        if (addStickerEvent.isGif) {
            val moment = if ((addStickerEvent.resourceId == 0 || addStickerEvent.resourceId == -1))
                GifDecoder.decodeFile(requireContext(), addStickerEvent.path)
            else GifDecoder.decodeResource(requireContext(), addStickerEvent.resourceId)
            stickerImageView = DrawableSticker(moment.getBitmaps())
            stickerImageView.setGif(true)
        } else if (PathUtil.isResourcePath(addStickerEvent.path)) {

            val drawable: Drawable = resources.getDrawable(addStickerEvent.resourceId)
            stickerImageView = DrawableSticker(drawable, true)
        } else {
            val path = addStickerEvent.path
            val bitmap: Bitmap? = BitmapLoader.loadBitmap(path, 0, AppConfig.maxBitmapWidth, AppConfig.maxBitmapHeight)
            val drawable: Drawable = BitmapDrawable(bitmap)
            stickerImageView = DrawableSticker(drawable, true)
        }

        withContext(Dispatchers.Main) {
            // The id and path set here are what applyStickersToDoodles copies into the doodle
            // item.
            stickerImageView.setDrawableId(addStickerEvent.resourceId)
            stickerImageView.setPath(addStickerEvent.path)
            addStickerToView(stickerImageView)
            stickerDialog?.dismiss()
            baseActivity.hideLoading()
        }

        withContext(Dispatchers.IO) {
            SqliteDataFetchHelper.saveStickerGalleryData(StickerGalleryData(addStickerEvent.path, addStickerEvent.isGif,
                addStickerEvent.resourceId, addStickerEvent.isGallery, Date()))
        }
        }
    }

    override fun createBinding(inflater: LayoutInflater): FragmentEditClipStickerBinding {
        return FragmentEditClipStickerBinding.inflate(inflater)
    }

    fun getStickerDialog(): MyStickerDialogFragment? {
        return stickerDialog
    }

    override fun onPreviewTick(position: Int) {}

    fun onLoadData(bundle: Bundle?) {
        loadMediaData(bundle)
    }

    /**
     * Shows only the sticker at position and hides all others; a position outside the list, such
     * as -1, hides them all.
     */
    fun selectStickerAt(position: Int) {
        var i = 0
        val sums = stickers!!.size
        while (i < sums) {
            stickers!![i].setHide(i != position)
            i++
        }
    }

    /**
     * Asks before leaving only if a sticker was added or changed.
     */
    override fun goBack() {
        if (stickerChanged) {
            showSaveDialog()
        } else {
            super.goBack()
        }
    }

    /**
     * Loads the data first, because setMediaConfig below needs mediaConfig to be non-null.
     * Registration errors with AppBus are swallowed. When doodleStickers is null no read is
     * started, and restore then sees the empty list from loadMediaData.
     */
    override fun onBindView(view: View, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        super.onBindView(view, inflater, savedInstanceState)
        onLoadData(savedInstanceState)

        editorViewModel = ViewModelProvider(baseActivity).get(
            EditorViewModel::class.java)

        binding.addButton.setOnClickListener(this)
        binding.stickerMediaPreview.setOnClickListener(this)
        binding.previewPlay.setOnClickListener(this)
        try {
            // 注册用于接收贴纸event的View
            AppBus.getInstance().register(this)
        } catch (e: Exception) {
        }
        binding.stickerMediaPreview.setMediaPreviewCallback(this)
        binding.stickerView.setOnSizeChangedListener(this)
        AnalyticsTracker.track()
        binding.saveButton.setOnClickListener {
                onSaveClick(it) }

        binding.toolbar.setNavigationOnClickListener {
                onNavigationClick(it) }

        binding.stickerMediaPreview.setMediaConfig(mediaConfig!!)
        // Replaces the placeholder with the project's saved records, read on the IO dispatcher.
        if (null != doodleStickers) loadJob = lifecycleScope.launch (Dispatchers.IO) {drawableStickerItems =
            SharedPreferencesUtil.getDataList(
                "save_local_drawable_doodle" + MediaDataRepository.projectID,
                DrawableStickerItemInfo::class.java
            ).toMutableList()
        }

    }

    /**
     * A result for request 100 carries a photo path; a lowercase ".gif" ending marks it as a GIF,
     * and resource id 0 sends GIFs to the file decoder.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == 100 && resultCode == Activity.RESULT_OK) {
                    val photoPath = data!!.getStringExtra("sticker_photo_path")!!
                    val lowerPath = photoPath.lowercase(Locale.getDefault())
                    addStickerGallery(StickerSelectEvent(
                        photoPath, lowerPath.endsWith(".gif"), 0, true
                    ))
        }
    }

    /**
     * Sticker borders are hidden while the preview plays and shown again when it is paused.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.add_btn -> {
                binding.stickerMediaPreview.pause()
                binding.stickerView.setDrawBorder(true)
                showStickerDialog()
            }
            R.id.preview_play -> {
                binding.stickerMediaPreview.togglePlay()
                if (binding.stickerMediaPreview.isPlaying()) {
                    binding.stickerView.setDrawBorder(false)
                    return
                }
                binding.stickerView.setDrawBorder(true)
            }
            R.id.sticker_media_preview -> {
                if (!binding.stickerMediaPreview.isPlaying()) return
                binding.stickerMediaPreview.pause()
                binding.stickerView.setDrawBorder(true)
            }
            else -> {}
        }
    }

    /**
     * Unregistering from AppBus may throw; the error is printed and the cleanup goes on.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            AppBus.getInstance().unregister(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (hasBinding()) {
            binding.stickerMediaPreview.release()
            binding.stickerView.setOnSizeChangedListener(null)
        }
    }

    override fun onFinish() {}

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.agree_save) {
            lifecycleScope.launch(Dispatchers.IO) {
                applyStickersToDoodles()
                editorViewModel?.doodleFlow()?.emit(true)
                withContext(Dispatchers.Main) {
                    baseActivity.onBackPressed()
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        if (binding.stickerMediaPreview.isPlaying()) {
            binding.stickerMediaPreview.pause()
        }
    }

    /**
     * Acts only on the sticker view, and stores its size under keys for this project.
     */
    override fun onSizeChanged(view: View, w: Int, h: Int, oldw: Int, oldh: Int) {
        if (view.id == R.id.sticker_view) {
            centerX = w / 2f
            centerY = h / 2f
            lifecycleScope.launch (Dispatchers.IO) {
                SharedPreferencesUtil.putInt(
                    "bitmap_doodle_base_x" + MediaDataRepository.projectID, w)
                SharedPreferencesUtil.putInt(
                    "bitmap_doodle_base_y" + MediaDataRepository.projectID, h)
            }
        }
    }

    /**
     * EventBus calls this for each StickerSelectEvent posted to AppBus while the fragment is
     * registered.
     */
    @org.greenrobot.eventbus.Subscribe
    fun setAddStickerEvent(addStickerEvent: StickerSelectEvent) {
        addStickerGallery(addStickerEvent)
    }
}
