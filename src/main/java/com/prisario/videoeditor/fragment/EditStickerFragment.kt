/*
 * Lets the user lay image, GIF and PAG stickers over a video preview and give each one a time
 * range on a thumbnail timeline. Media, audio and stored sticker data flow from
 * MediaDataRepository and preferences into the preview view. When the first cover frame arrives,
 * the stored DrawableStickerItemInfo entries are rebuilt into stickers and timeline rects. The
 * code pairs sticker index i in the sticker view with rect i on the timeline, and visibility,
 * selection, deletion and saving all rely on that pairing. Saving turns each sticker into a
 * DoodleItem in the repository, writes the info list to preferences under the project id and emits
 * on the editor view model's doodle flow; the operated flag records unsaved edits and decides
 * whether leaving shows the save or discard dialog.
 */
package com.prisario.videoeditor.fragment

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.common.utils.BitmapLoader
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.mediasdk.common.utils.MediaViewUtil
import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.mediasdk.module.entity.DoodleItem
import com.prisario.mediasdk.module.entity.DurationInterval
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.entity.WaterMarkType
import com.prisario.mediasdk.module.mediacodec.MediaCodecConfig
import com.prisario.mediasdk.module.playControl.GifDecoder
import com.prisario.mediasdk.module.playControl.FrameCallback
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.module.playControl.PagFrameExtractor
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.StickerSelectEvent
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.FragmentEditStickerBinding
import com.prisario.videoeditor.entity.DrawableStickerItemInfo
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.model.viewmodel.EditorViewModel
import com.prisario.videoeditor.utils.AppLog
import com.prisario.videoeditor.utils.FontManager
import com.prisario.videoeditor.utils.FormatIndex
import com.prisario.videoeditor.utils.ScreenUtils
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.utils.SimpleDialogs
import com.prisario.videoeditor.utils.SoftKeyboardHelper
import com.prisario.videoeditor.utils.TimeUtils
import com.prisario.videoeditor.view.EasyPopup
import com.prisario.videoeditor.view.recyclerview.MyPlayPreviewView
import com.prisario.videoeditor.view.sticker.CircleControlSticker
import com.prisario.videoeditor.view.sticker.StickerRemoveListener
import com.prisario.videoeditor.view.sticker.DrawableSticker
import com.prisario.videoeditor.view.sticker.FlipIconEvent
import com.prisario.videoeditor.view.sticker.Sticker
import com.prisario.videoeditor.view.sticker.StickerView
import com.prisario.videoeditor.view.sticker.ZoomIconEvent
import com.prisario.videoeditor.viewmodel.StickerViewModel
import common.WindowUtils
import config.AppConfig
import org.greenrobot.eventbus.Subscribe
import java.util.ArrayList
import java.util.Arrays
import java.util.Locale
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.libpag.PAGFile
import toast.ToastUtils
import media.moviestudio.video.maker.R

/**
 * Acts as the preview's playback listener, the click handler for its own buttons and the time
 * popup, and the size listener of the sticker view, so all these callbacks land on this one
 * instance.
 */
class EditStickerFragment : ViewBindingFragment<FragmentEditStickerBinding>(), MediaPreviewView.OnPreviewListener, View.OnClickListener, StickerView.OnSizeChangedListener {
    /**
     * Rebuilt on each showTimeEditPopup call and closed by the OK handler once a valid range is
     * applied.
     */
    private var popupWindow: EasyPopup? = null
    /**
     * Inflated once and reused by every popup, so the six time fields keep the same view objects
     * across openings.
     */
    private var cutTimeView: View? = null
    /**
     * The start time of the selected rect, split by showStartTime into minute, second and fraction
     * fields.
     */
    private var minEdit: EditText? = null
    private var secEdit: EditText? = null
    private var msEdit: EditText? = null
    /**
     * The end time fields, filled by showEndTime in the same way.
     */
    private var bottomMinEdit: EditText? = null
    private var bottomSecEdit: EditText? = null
    private var bottomMsEdit: EditText? = null
    /**
     * Tapping this or endImage copies the current playhead time into the start or end fields,
     * after validation.
     */
    private var startImage: AppCompatImageView? = null
    private var endImage: AppCompatImageView? = null
    /**
     * Holds the start time in milliseconds parsed from the start fields by validateTimeRange, not
     * a length; the OK handler passes it as the rect start.
     */
    private var clipDuration: Long = 0
    /**
     * End time in milliseconds parsed from the end fields; validation requires it to stay at or
     * below maxEndTime.
     */
    private var clipEndTime: Long = 0
    /**
     * Set to the preview's total time in initPlayPreview and used as the upper bound for end
     * times.
     */
    private var maxEndTime: Long = 0
    /**
     * Playhead position captured on pause and when a start or end image is tapped;
     * validateTimeRange compares its formatted form with the field text.
     */
    private var pauseStartTime: Long = 0
    /**
     * Created on first use and then reused, so the same dialog instance is shown each time.
     */
    private var stickerDialog: MyStickerDialogFragment? = null
    /**
     * Read from the "group" argument; when set, the dialog preselects that group and leaving
     * reopens EditorActivity.
     */
    private var groupId: String? = null
    /**
     * Keeps showGroupStickerDialog from opening the dialog more than once.
     */
    private var stickerDialogShown = false
    private var mediaItems: List<MediaItem>? = null
    /**
     * The sticker view's own list reference, reassigned after each add and restore; stickers[i] is
     * matched with timeline rect i.
     */
    private var stickers: List<Sticker>? = null
    /**
     * The repository's doodle sticker list; syncStickerDoodles clears it, and a null value skips
     * loading stored infos.
     */
    private var doodleItems: MutableList<DoodleItem>? = null
    /**
     * Serializable snapshot of each sticker's time, position, scale, angle and flip; written to
     * preferences on save and to the bundle on state save.
     */
    private var stickerInfos: MutableList<DrawableStickerItemInfo>? = null
    /**
     * Center of the sticker view, updated in onSizeChanged.
     */
    private var touchX = 0f
    private var touchY = 0f
    private var mediaConfig: MediaConfig? = null
    private var audioItems: List<AudioMediaItem>? = null
    /**
     * True while there are unsaved edits; goBack and handleBackPressed show the save dialog while
     * it is set.
     */
    var operated = false
    /**
     * Set when a sticker is deleted, so the next updateStickerVisibility takes the last sticker as
     * current; that call then clears it.
     */
    private var stickerSelected = false
    /**
     * True after the timeline reports it has settled on a rect; onPlayPaused then shows the time
     * line button.
     */
    private var scrollingToRec = false
    /**
     * Guards initStickerView so icons and listeners are set up once, even if mediaPreviewLayout
     * runs again.
     */
    private var previewReady = false
    var editorViewModel: EditorViewModel? = null
    /**
     * Character and type doodles handed to the preview as its doodle list; filled by loadMediaData
     * and refreshMediaData.
     */
    private val doodleCharacterList: MutableList<DoodleItem> = ArrayList()
    /**
     * Index of the rect the timeline has settled on, or -1 when none; the time popup reads and
     * updates this rect.
     */
    private var currentRectIndex = -1
    /**
     * Supplies cover and per-second thumbnails for the timeline; released in onDestroy.
     */
    private val thumbnailLoader = MediaViewUtil()

    /**
     * Reloads media, doodle and audio data from the repository into the preview, then rebuilds the
     * timeline. An existing mediaConfig is kept, so its ratio and seek position survive; only a
     * missing one is built from the stored music fade flag and the project's saved ratio key.
     * Stored sticker infos are read again from preferences when doodleItems is non-null; otherwise
     * the list starts empty. initPlayPreview turns them into stickers once a cover frame arrives.
     */
    fun refreshMediaData() {
        mediaItems = MediaDataRepository.dataOperateCopy
        doodleItems = MediaDataRepository.doodleSticker
        // doodleCharacterList is cleared first, so each call holds the entries only once.
        doodleCharacterList.clear()
        doodleCharacterList.addAll(MediaDataRepository.doodleCharacter)
        doodleCharacterList.addAll(MediaDataRepository.doodleTypeList)
        audioItems = MediaDataRepository.audioList
        if (mediaConfig == null) {
            val musicFade = SharedPreferencesUtil.getBoolean("tag_music_fade", true)
            val hashTag =
                SharedPreferencesUtil.getInt("edit_ratio_select" + MediaDataRepository.projectID, AppConfig.defaultRatio.key)
            val typeValue = RatioType.getRatioType(hashTag)
            mediaConfig = MediaConfig.Builder()
                .setMusicFade(musicFade)
                .setRatioType(typeValue)
                .build()
        }
        // The background info is applied on every call, including to a config that already
        // existed.
        mediaConfig!!.setBgInfo(MediaDataRepository.backroundInfoCopy)
        binding.mediaPreview.setDataSource(mediaItems!!, doodleCharacterList, mediaConfig!!)
        binding.mediaPreview.setWidgetDataSource(MediaDataRepository.widgetMimaps)
        binding.mediaPreview.setAudioList(audioItems, emptyList())
        stickerInfos = ArrayList()
        if (doodleItems != null) {
            stickerInfos = SharedPreferencesUtil.getDataList("save_local_drawable_doodle" + MediaDataRepository.projectID, DrawableStickerItemInfo::class.java).toMutableList()
        }
        initPlayPreview()
    }

    /**
     * Rewrites the repository from the live stickers. PAG and picture doodles are dropped from
     * doodleList, doodleItems and stickerInfos are cleared, and each sticker becomes a new
     * DoodleItem whose interval is its rect's start and end. Callers run this inside a
     * Dispatchers.IO coroutine and then emit on the doodle flow. stickers must be assigned before
     * the call, which restoreStickerInfos and addSticker do.
     */
    fun syncStickerDoodles() {
        stickerInfos?.clear()
        // Text and other doodle types stay in the list; only the kinds this screen creates are
        // replaced, so repeated saves don't duplicate them.
        MediaDataRepository.doodleList?.removeAll {
            it.waterMarkType == WaterMarkType.PAG || it.waterMarkType == WaterMarkType.PICTURE
        }
        doodleItems?.clear()
        for (i in stickers!!.indices) {
            val drawableSticker = stickers!![i] as DrawableSticker
            val path = drawableSticker.path
            // A path containing ".pag" picks the PAG type; every other sticker, GIF included,
            // becomes a picture item, marked with setGif when it is a GIF.
            val doodleItem = if (path.contains(".pag")) {
                DoodleItem(WaterMarkType.PAG)
            } else {
                DoodleItem(WaterMarkType.PICTURE)
            }
            // Leaves only sticker i unhidden while its item is built; after the loop only the last
            // sticker is visible.
            showOnlySticker(i)
            if (drawableSticker.isGif) {
                doodleItem.setGif(true)
            }
            doodleItem.setResourceId(drawableSticker.drawableId)
            doodleItem.setPath(drawableSticker.path)
            // Rect times are milliseconds cast to Int; for example, a rect from 1500 to 4500 gives
            // the interval 1500..4500.
            val durationInterval = DurationInterval(binding.playPreview.getRectStartTime(i).toInt(), binding.playPreview.getRectEndTime(i).toInt())
            doodleItem.setDurationInterval(durationInterval)
            MediaDataRepository.addDoodleItem(doodleItem)
            // Also appends the matching info to stickerInfos and gives the item its rotated
            // bounding box in preview pixels.
            addDoodleFromSticker(doodleItem, drawableSticker, binding.playPreview.getRectStartTime(i), binding.playPreview.getRectEndTime(i))
            doodleItem.preTreament()
        }
        // Written under "save_local_drawable_doodle" plus the project id, the same key that
        // loadMediaData and refreshMediaData read.
        saveStickerInfos()
    }

    /**
     * Refills stickerInfos from the live stickers without touching the repository, for
     * onSaveInstanceState. A null stickers list gives an empty loop and leaves stickerInfos empty.
     */
    private fun collectStickerInfos() {
        stickerInfos?.clear()
        for (i in stickers?.indices ?: emptyList()) {
            val drawableSticker = stickers!![i] as DrawableSticker
            val path = drawableSticker.path
            val doodleItem = if (path.contains(".pag")) {
                DoodleItem(WaterMarkType.PAG)
            } else {
                DoodleItem(WaterMarkType.PICTURE)
            }
            if (drawableSticker.isGif) {
                doodleItem.setGif(true)
            }
            doodleItem.setResourceId(drawableSticker.drawableId)
            doodleItem.setPath(drawableSticker.path)
            val durationInterval = DurationInterval(binding.playPreview.getRectStartTime(i).toInt(), binding.playPreview.getRectEndTime(i).toInt())
            doodleItem.setDurationInterval(durationInterval)
            val drawableStickerItemInfo =
                DrawableStickerItemInfo(binding.playPreview.getRectStartTime(i), binding.playPreview.getRectEndTime(i))
            drawableStickerItemInfo.setPath(doodleItem.getPath())
            drawableStickerItemInfo.setDrawableId(drawableSticker.drawableId)
            drawableStickerItemInfo.setDegree(drawableSticker.currentAngle)
            drawableStickerItemInfo.setScale(drawableSticker.currentScale)
            val pointF = binding.stickerView.getStickerCenter(drawableSticker)
            // Position is stored as a fraction of the preview size: a center x of 540 in a
            // 1080-wide preview is stored as 0.5.
            drawableStickerItemInfo.setTranslateX(pointF.x / AppConfig.previewWidth)
            drawableStickerItemInfo.setTranslateY(pointF.y / AppConfig.previewHeight)
            drawableStickerItemInfo.setCenterX(pointF.x)
            drawableStickerItemInfo.setCenterY(pointF.y)
            drawableStickerItemInfo.setGif(drawableSticker.isGif)
            // Flip state packs horizontal flip as 1 and vertical flip as 2, so both together give
            // 3; restoreStickerInfos reads the same bits back.
            var flipState = 0
            if (drawableSticker.isFlippedVertically) {
                flipState += 2
            }
            if (drawableSticker.isFlippedHorizontally) {
                flipState++
            }
            drawableStickerItemInfo.setFlipState(flipState)
            stickerInfos?.add(drawableStickerItemInfo)
        }
    }

    /**
     * Rebuilds a sticker and a timeline rect for each stored info, in list order, so sticker index
     * and rect index line up. Entries that start at or past the preview's total time, or whose
     * drawable can't be found or loaded, are skipped without adding a rect. Each sticker is added
     * hidden; updateStickerVisibility later unhides those whose rect the timeline reports as
     * shown.
     */
    private fun restoreStickerInfos(drawableStickerItemInfos: List<DrawableStickerItemInfo>) {
        for (drawableStickerItemInfo in drawableStickerItemInfos) {
            val startTime = drawableStickerItemInfo.startTime
            val endTime = drawableStickerItemInfo.endTime
            if (startTime >= binding.mediaPreview.totalTime) {
                continue
            }
            // An entry that runs past the end is cut to the total time: with a total of 10000, an
            // entry from 8000 to 12000 ends at 10000.
            if (startTime < binding.mediaPreview.totalTime && endTime > binding.mediaPreview.totalTime) {
                drawableStickerItemInfo.setEndTime(binding.mediaPreview.totalTime.toLong())
            }
            val scale = drawableStickerItemInfo.scale
            val degree = drawableStickerItemInfo.degree
            // A magnitude above 1 is read as a pixel offset from the preview center and turned
            // into a fraction. With a width of 1080, 270 becomes (270 + 540) / 1080 = 0.75. The
            // result is then kept within -0.8..0.8.
            if (abs(drawableStickerItemInfo.translateX) > 1f) {
                drawableStickerItemInfo.setTranslateX((drawableStickerItemInfo.translateX + AppConfig.previewWidth / 2f) / AppConfig.previewWidth)
                if (drawableStickerItemInfo.translateX > 0.8f) {
                    drawableStickerItemInfo.setTranslateX(0.8f)
                } else if (drawableStickerItemInfo.translateX < -0.8f) {
                    drawableStickerItemInfo.setTranslateX(-0.8f)
                }
            }
            if (abs(drawableStickerItemInfo.translateY) > 1f) {
                drawableStickerItemInfo.setTranslateY((drawableStickerItemInfo.translateY + AppConfig.previewHeight / 2f) / AppConfig.previewHeight)
                if (drawableStickerItemInfo.translateY > 0.8f) {
                    drawableStickerItemInfo.setTranslateY(0.8f)
                } else if (drawableStickerItemInfo.translateY < -0.8f) {
                    drawableStickerItemInfo.setTranslateY(-0.8f)
                }
            }
            // Turns the fraction back into a pixel offset from the center: 0.75 in a 1080-wide
            // preview gives 0.75 * 1080 - 540 = 270.
            val transx = drawableStickerItemInfo.translateX * AppConfig.previewWidth - AppConfig.previewWidth / 2f
            val transy = drawableStickerItemInfo.translateY * AppConfig.previewHeight - AppConfig.previewHeight / 2f
            val path = drawableStickerItemInfo.path
            val drawableId = drawableStickerItemInfo.drawableId
            val drawableSticker: DrawableSticker
            if (drawableStickerItemInfo.isGif) {
                val bitmaps: List<Bitmap>
                // GIF frames come from a PAG file when the path has ".pag", from a resource when
                // drawableId is neither 0 nor -1, and otherwise from the file at path.
                if (path!!.contains(".pag")) {
                    val pagFile = PAGFile.Load(path)
                    bitmaps = PagFrameExtractor.extractFrames(pagFile)
                } else if (drawableId != 0 && drawableId != -1) {
                    try {
                        val gifFrames = GifDecoder.decodeResource(requireContext(), drawableId)
                        bitmaps = gifFrames.getBitmaps()
                    } catch (e: Resources.NotFoundException) {
                        e.printStackTrace()
                        continue
                    }
                } else {
                    val gifFrames = GifDecoder.decodeFile(requireContext(), path)
                    bitmaps = gifFrames!!.getBitmaps()
                }
                drawableSticker = DrawableSticker(bitmaps)
                drawableSticker.setGif(drawableStickerItemInfo.isGif)
            } else {
                // Non-GIF stickers load the resource drawable whenever drawableId is non-zero;
                // otherwise they load the file bitmap scaled within the configured maximum size.
                if (drawableId != 0) {
                    try {
                        drawableSticker = DrawableSticker(
                            resources.getDrawable(drawableId), true
                        )
                    } catch (e: Resources.NotFoundException) {
                        e.printStackTrace()
                        continue
                    }
                } else {
                    // A bitmap that fails to load skips only that entry.
                    val bitmap = BitmapLoader.loadBitmap(
                        path, 0,
                        AppConfig.maxBitmapWidth, AppConfig.maxBitmapHeight
                    ) ?: continue
                    drawableSticker = DrawableSticker(BitmapDrawable(bitmap), true)
                }
            }
            // Decodes the flip bits written by collectStickerInfos and addDoodleFromSticker: bit 1
            // is horizontal, bit 2 is vertical.
            drawableSticker.setFlippedHorizontally(
                drawableStickerItemInfo.flipState and 1 == 1
            )
            drawableSticker.setFlippedVertically(
                drawableStickerItemInfo.flipState and 2 == 2
            )
            drawableSticker.setPath(path)
            drawableSticker.setDrawableId(drawableId)
            // Starts hidden; updateStickerVisibility shows it once the timeline reports its rect
            // as shown.
            drawableSticker.setHide(true)
            binding.stickerView.addSticker(drawableSticker)
            binding.stickerView.translateSticker(drawableSticker, transx, transy)
            // The scale factor is the ratio to the sticker's scale after adding, so the final
            // scale equals the stored one: a stored 1.5 with a current 0.75 gives a factor of 2.
            binding.stickerView.scaleSticker(
                drawableSticker,
                scale / drawableSticker.currentScale,
                scale / drawableSticker.currentScale
            )
            binding.stickerView.rotateSticker(drawableSticker, degree)
            // Adds the rect right after its sticker, keeping both lists in step; a negative start
            // is raised to 0.
            binding.playPreview.addRangeRect(
                if (drawableStickerItemInfo.startTime >= 0) drawableStickerItemInfo.startTime else 0L,
                drawableStickerItemInfo.endTime
            )
            AppLog.logDebug(
                "drawableStickerItemInfo-setDatas", "drawableSticker.angel=" + drawableSticker.matrix + ", scale==" + scale + ", degree==" + degree +
                        ", transx=" + transx + ", transy==" + transy + ", startTime=" + drawableStickerItemInfo
                    .startTime + ", endtime--" + drawableStickerItemInfo.endTime + ", currentScale===" + drawableSticker.currentScale
            )
        }
        // Reassigned so later index lookups see the stickers just added.
        stickers = binding.stickerView.stickers
    }

    /**
     * Splits a time formatted as mm:ss.S into the three end fields: a string such as "01:23.4"
     * gives "01", "23" and "4". An end field that isn't bound yet is skipped.
     */
    private fun showEndTime(time: Long) {
        val endTime = TimeUtils.formatTime(time, "mm:ss.S")
        val min = endTime.split(":")
        if (min != null) {
            bottomMinEdit?.setText(min[0])
            val sec = min[1].split(".")
            if (sec != null) {
                bottomSecEdit?.setText(sec[0])
                bottomMsEdit?.setText(sec[1])
            }
        }
    }

    /**
     * Same split for the start fields, after raising a negative time to 0; minEdit must already be
     * bound by bindTimeViews.
     */
    private fun showStartTime(time: Long) {
        val startTime =
            if (time < 0) 0L else time
        val endTime = TimeUtils.formatTime(startTime, "mm:ss.S")
        val min = endTime.split(":")
        if (min != null) {
            minEdit!!.setText(min[0])
            val sec = min[1].split(".")
            if (sec != null) {
                secEdit?.setText(sec[0])
                msEdit?.setText(sec[1])
            }
        }
    }

    /**
     * Applies the timeline's show and hide index lists to the stickers. The current sticker is the
     * current rect, or the last sticker right after a deletion. Each index in the show list is
     * unhidden, and the current sticker is selected in the view when its index is also in the show
     * list. Each index in the hide list is hidden, and an index in neither list keeps its state.
     */
    private fun updateStickerVisibility() {
        val showList = binding.playPreview.showInteger
        val hideList = binding.playPreview.hideInteger
        var check = binding.playPreview.currentRectPosition
        if (stickerSelected) {
            check = stickers!!.size - 1
            stickerSelected = false
        }
        if (showList.isNotEmpty()) {
            for (i in stickers!!.indices) {
                if (showList.contains(i)) {
                    if (showList.contains(check)) {
                        binding.stickerView.setCurrentSticker(stickers!![check])
                    }
                    stickers!![i].setHide(false)
                    binding.stickerView.refresh()
                }
            }
        }
        if (hideList.isNotEmpty()) {
            for (i in stickers!!.indices) {
                if (hideList.contains(i)) {
                    stickers!![i].setHide(true)
                    binding.stickerView.refresh()
                }
            }
        }
    }

    /**
     * With groupId set, the dialog opens on that group and stickerDialogShown is set, so
     * showGroupStickerDialog won't open it again.
     */
    private fun showStickerDialog() {
        if (stickerDialog == null) {
            stickerDialog = MyStickerDialogFragment()
        }
        if (groupId != null) {
            stickerDialog!!.setSelectedGroupName(groupId)
            stickerDialogShown = true
        }
        stickerDialog?.show(childFragmentManager, "sticker")
    }

    /**
     * Save and discard both clear operated before leaving, so the goBack or back press that
     * follows leaves instead of showing this dialog again. Save first syncs the stickers to the
     * repository and preferences on IO and emits on the doodle flow; discard leaves without
     * writing anything.
     */
    private fun showSaveDraftDialog() {
        val dialog = layoutInflater.inflate(R.layout.dialog_save_draft_layout, null)
        val alertDialog = SimpleDialogs.createBackgroundDialog(requireContext(), dialog)
        val ok = dialog.findViewById<TextView>(R.id.ok)
        val cancel = dialog.findViewById<TextView>(R.id.cancel)
        val message = dialog.findViewById<TextView>(androidx.transition.R.id.message)
        message.setText(R.string.subActivity_dialog_message)
        ok.setText(R.string.save)
        cancel.setText(R.string.discard)
        ok.setOnClickListener {
            lifecycleScope.launch(Dispatchers.IO) {
                syncStickerDoodles()
                editorViewModel?.doodleFlow()?.emit(true)
                withContext(Dispatchers.Main) {
                    alertDialog.dismiss()
                    operated = false
                    goBack()
                }
            }
        }
        cancel.setOnClickListener {
            alertDialog.dismiss()
            operated = false
            baseActivity!!.onBackPressed()
        }
        SimpleDialogs.applyWindowFlags(baseActivity, alertDialog)
        alertDialog.show()
        // System bars are hidden on the dialog window after it is shown.
        alertDialog.window!!.let {
            WindowUtils.hideSystemUi(it.decorView)
        }
        SimpleDialogs.applyDialogLayout(requireContext(), alertDialog)
    }

    /**
     * Unhides the sticker at position and hides all others; a position outside the list hides them
     * all.
     */
    fun showOnlySticker(position : Int) {
        for (i in stickers!!.indices) {
            if (i == position) {
                stickers!![i].setHide(false)
            } else {
                stickers!![i].setHide(true)
            }
        }
    }

    /**
     * Opens the dialog once for a group passed in the arguments, with the play button shown and
     * sticker borders drawn.
     */
    fun showGroupStickerDialog() {
        if (groupId != null && !stickerDialogShown) {
            stickerDialogShown = true
            binding.previewPlayButton.visibility = View.VISIBLE
            binding.stickerView.setDrawBorder(true)
            showStickerDialog()
        }
    }

    /**
     * Returns true when the back press is consumed by showing the save dialog, and false when the
     * caller may go back.
     */
    fun handleBackPressed(): Boolean {
        if (operated) {
            showSaveDraftDialog()
            return true
        }
        return false
    }

    /**
     * Only the sticker view's size is handled here; its center is kept in touchX and touchY.
     */
    override fun onSizeChanged(view : View, width : Int, height : Int, oldWidth : Int, oldHeight : Int) {
        when (view.id) {
            R.id.sticker_view -> {
                touchX = width / 2f
                touchY = height / 2f
                lifecycleScope.launch(Dispatchers.IO) {
                    AppLog.logDebug("onSizeChanged", "width==$width, height==$height")
                }
            }
        }
    }

    /**
     * Adds the sticker to the view and a timeline rect for it, then marks the screen as edited.
     * The rect is 3000 ms for the first sticker on a video item and for any later sticker. The
     * first sticker on a non-video item takes that item's duration, and 500 ms is used when there
     * is no media. For example, a first sticker over a 4000 ms photo gets a 4000 ms rect, and the
     * next one gets 3000 ms.
     */
    fun addSticker(sticker: DrawableSticker) {
        binding.stickerView.addStickerAt(sticker, 1)
        stickers = binding.stickerView.stickers
        val pointF = binding.stickerView.getStickerCenter(sticker)
        AppLog.logDebug("addTextSticker", "pointF.x==" + pointF.x)
        // mediaConfig's current index must lie within mediaItems when items exist.
        if (!operated && mediaItems != null && mediaItems!!.isNotEmpty() && mediaItems!![mediaConfig!!.getCurrentIndex()].isVideo) {
            binding.playPreview.addRectByDuration(3000)
        } else {
            binding.playPreview.addRectByDuration(
                if (operated) 3000
                else if (mediaItems != null && mediaItems!!.isNotEmpty()) mediaItems!![mediaConfig!!.getCurrentIndex()].duration
                else 500
            )
        }
        operated = true
    }

    /**
     * Stores the sticker's info in stickerInfos and gives doodleItem an axis-aligned bounding box
     * of the scaled, rotated sticker, in preview pixels, together with its top-left corner and the
     * angle in 0..360.
     */
    private fun addDoodleFromSticker(doodleItem: DoodleItem, drawableSticker: DrawableSticker, start: Long, end: Long) {
        val drawableStickerItemInfo = DrawableStickerItemInfo(start, end)
        drawableStickerItemInfo.setPath(doodleItem.getPath())
        drawableStickerItemInfo.setDrawableId(drawableSticker.drawableId)
        drawableStickerItemInfo.setDegree(drawableSticker.currentAngle)
        drawableStickerItemInfo.setScale(drawableSticker.currentScale)
        val pointF = binding.stickerView.getStickerCenter(drawableSticker)
        drawableStickerItemInfo.setTranslateX(pointF.x / AppConfig.previewWidth)
        drawableStickerItemInfo.setTranslateY(pointF.y / AppConfig.previewHeight)
        drawableStickerItemInfo.setCenterX(pointF.x)
        drawableStickerItemInfo.setCenterY(pointF.y)
        drawableStickerItemInfo.setGif(drawableSticker.isGif)
        var flipState = 0
        if (drawableSticker.isFlippedVertically) {
            flipState += 2
        }
        if (drawableSticker.isFlippedHorizontally) {
            flipState++
        }
        drawableStickerItemInfo.setFlipState(flipState)
        stickerInfos?.add(drawableStickerItemInfo)
        val width = (drawableSticker.width * drawableStickerItemInfo.scale).toInt()
        val height = (drawableSticker.height * drawableStickerItemInfo.scale).toInt()
        var degree = drawableStickerItemInfo.degree
        // A negative angle is moved into 0..360; for example, -30 becomes 330.
        if (degree < 0) {
            degree += 360f
        }
        // Folds the angle into 0..90, since the box size repeats every 180 degrees and mirrors
        // around 90: 120 gives 60, and 330 gives 150 and then 30.
        var tReduceDegree = degree % 180
        if (tReduceDegree > 90)
            tReduceDegree = 90 - (tReduceDegree - 90)
        val hSin = sin(Math.toRadians(tReduceDegree.toDouble()))
        val hCos = cos(Math.toRadians(tReduceDegree.toDouble()))
        // A w by h rectangle turned by angle a needs a box w cos a + h sin a wide and h cos a + w
        // sin a high; 200 by 100 at 30 degrees gives about 223.2 by 186.6.
        val newWidth = width * hCos + height * hSin
        val newHeight = height * hCos + width * hSin
        // The box is centered on the sticker's center, so its corner is the center minus half the
        // box.
        val x = pointF.x - newWidth / 2
        val y = pointF.y - newHeight / 2
        doodleItem.setFlipState((if (drawableSticker.isFlippedVertically) 2 else 0) + (if (drawableSticker.isFlippedHorizontally) 1 else 0))
        doodleItem.setRectBound(AppConfig.previewWidth, AppConfig.previewHeight, x.toFloat(), y.toFloat(), newWidth.toInt(), newHeight.toInt(), degree)
    }

    /**
     * With unsaved edits the save dialog decides; otherwise the screen leaves. For a group start
     * it opens EditorActivity and sets result -1, which is Activity.RESULT_OK. Inside
     * EditorActivity the back press is forwarded to the activity; in any other activity the
     * activity is finished.
     */
    override fun goBack() {
        if (operated) {
            showSaveDraftDialog()
        } else {
            if (groupId != null) {
                baseActivity.openActivity(EditorActivity::class.java)
                baseActivity.setResult(-1)
            }
            if (baseActivity is EditorActivity) {
                baseActivity.onBackPressed()
            } else {
                baseActivity.finish()
            }
        }
    }

    /**
     * Parses the six fields into clipDuration (start) and clipEndTime (end) in ms and checks them,
     * showing a toast and returning false on failure. In every mode the end may not exceed
     * maxEndTime. With start set, the playhead must differ from the end text; with end set, it
     * must differ from the start text; with neither, the start must come before the end. Success
     * sets operated.
     */
    private fun validateTimeRange(start: Boolean, end: Boolean): Boolean {
        val startTimeText =
            getTextOrZero(minEdit) + ":" + getTextOrZero(secEdit) + "." + getTextOrZero(msEdit)
        val endTimeText =
            getTextOrZero(bottomMinEdit) + ":" + getTextOrZero(bottomSecEdit) + "." + getTextOrZero(
                bottomMsEdit
            )
        // Subtracting the parse of "00:00.0" leaves only the offset from zero, so the result is in
        // milliseconds whatever base the parser uses.
        clipDuration = (TimeUtils.parseTime(startTimeText, "mm:ss.S") - TimeUtils.parseTime(
            "00:00.0",
            "mm:ss.S"
        ))
        clipEndTime = (TimeUtils.parseTime(endTimeText, "mm:ss.S") - TimeUtils.parseTime(
            "00:00.0",
            "mm:ss.S"
        ))
        if (clipEndTime > maxEndTime) {
            ToastUtils.show(requireContext(), resources.getString(R.string.time_out_of_bound_end))
            return false
        }
        // In start or end mode the order of start and end isn't checked, only that the new value
        // doesn't equal the other end.
        if (start) {
            val startString: String = TimeUtils.formatTime(pauseStartTime, "mm:ss.S")
            if (TextUtils.equals(endTimeText, startString)) {
                ToastUtils.show(requireContext(), resources.getString(R.string.start_same_as_end))
            } else {
                operated = true
                return true
            }
        } else if (end) {
            val endString: String = TimeUtils.formatTime(pauseStartTime, "mm:ss.S")
            if (TextUtils.equals(startTimeText, endString)) {
                ToastUtils.show(requireContext(), resources.getString(R.string.start_same_as_end))
            } else {
                operated = true
                return true
            }
        } else if (clipDuration >= clipEndTime) {
            ToastUtils.show(requireContext(), resources.getString(R.string.start_more_than_end))
        } else {
            operated = true
            return true
        }
        return false
    }

    /**
     * Binds the popup's fields and buttons each time it opens and fills them from the rect at
     * currentRectIndex.
     */
    private fun bindTimeViews(view : View) {
        minEdit = view.findViewById(R.id.min_edit)
        secEdit = view.findViewById(R.id.sec_edit)
        msEdit = view.findViewById(R.id.edit_ms)
        bottomMinEdit = view.findViewById(R.id.bottom_min_edit)
        bottomSecEdit = view.findViewById(R.id.bottom_sec_edit)
        bottomMsEdit = view.findViewById(R.id.bottom_edit_ms)
        val rlOk = view.findViewById<TextView>(R.id.rl_ok)
        startImage = view.findViewById(R.id.start_image_to_pasue_time)
        endImage = view.findViewById(R.id.end_image_to_pasue_time)
        rlOk.setOnClickListener(this)
        startImage?.setOnClickListener(this)
        endImage?.setOnClickListener(this)
        showStartTime(binding.playPreview.getRectStartTime(currentRectIndex))
        showEndTime(binding.playPreview.getRectEndTime(currentRectIndex))
    }

    /**
     * An empty field counts as "0", so the text passed to parseTime always has all three parts;
     * the field must already be bound.
     */
    private fun getTextOrZero(editText : TextView?): String {
        val text = editText!!.text.toString()
        return if (ListUtils.isEmpty(text)) "0" else text
    }

    /**
     * loadMediaData runs first so the preview has data before listeners attach. A saved bundle
     * restores operated and the sticker infos, and in that case loadMediaData skips the
     * preferences read. The timeline setup waits 300 ms on the main thread before initPlayPreview
     * runs.
     */
    override fun onBindView(view : View, layoutInflater : LayoutInflater, bundle : Bundle?) {
        super.onBindView(view, layoutInflater, bundle)
        loadMediaData(arguments, bundle)
        if (bundle != null) {
            AnalyticsTracker.track()
            operated = bundle.getBoolean("isOperate")
            stickerInfos =
                bundle.getSerializable("mDrawableStickerItemInfos") as ArrayList<DrawableStickerItemInfo>?
        }
        if (baseActivity is EditorActivity) {
            editorViewModel = ViewModelProvider(baseActivity).get(EditorViewModel::class.java)
        }
        ViewModelProvider(this).get(StickerViewModel::class.java)
        binding.addButton.setOnClickListener(this)
        binding.mediaPreview.setOnClickListener(this)
        binding.previewPlayButton.setOnClickListener(this)
        binding.timeLine.setOnClickListener(this)
        // Registration failures are caught and ignored, so view setup continues.
        try {
            AppBus.getInstance().register(this)
        } catch (ignored: Exception) {
        }
        binding.previewPlayButton.visibility = View.VISIBLE
        binding.previewPlayButton.setImageResource(R.drawable.vector_preview_play)
        binding.mediaPreview.setMediaPreviewCallback(this)
        binding.stickerView.setOnSizeChangedListener(this)
        FontManager.startup()
        // The save button, the menu save item and the dialog's OK button all run the same
        // sequence. operated is cleared before goBack so it leaves instead of showing
        // the dialog again.
        binding.saveButton.setOnClickListener { v ->
            lifecycleScope.launch(Dispatchers.IO) {
                syncStickerDoodles()
                editorViewModel?.doodleFlow()?.emit(true)
                withContext(Dispatchers.Main) {
                    operated = false
                    goBack()
                }
            }
        }
        binding.toolbar.setNavigationOnClickListener { v ->
            baseActivity.onBackPressed()
        }
        lifecycleScope.launch {
            delay(300)
            initPlayPreview(bundle != null)
        }
        FontManager.startup()
    }

    /**
     * Request 100 returns a picked photo path; a ".gif" in the lowercased path marks it as a GIF,
     * and resource id 0 sends loading through the file path.
     */
    override fun onActivityResult(requestCode : Int, resultCode : Int, data : Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            val imagePath = data!!.getStringExtra("sticker_photo_path")
            val isGif = imagePath!!.lowercase(Locale.getDefault()).contains(".gif")
            val addStickerEvent = StickerSelectEvent(imagePath, isGif, 0, true)
            addStickerFromEvent(addStickerEvent)
        }
    }

    override fun onClick(view : View) {
        when (view.id) {
            // The border and play button follow the play state: while playing, the button is
            // hidden and borders aren't drawn.
            R.id.preview_play -> {
                binding.mediaPreview.playOrPause()
                if (binding.mediaPreview.isPlaying()) {
                    binding.previewPlayButton.visibility = View.INVISIBLE
                    binding.stickerView.setDrawBorder(false)
                } else {
                    binding.stickerView.setDrawBorder(true)
                }
            }

            R.id.add_btn -> {
                // 当前位置在最后 500ms 内时不允许添加
                val curPos = binding.playPreview.starTime
                val total = binding.mediaPreview.totalTime
                // With a total of 10000 and the playhead at 9600, 9600 > 9500, so the add is
                // refused.
                if (curPos > total - 500L) {
                    ToastUtils.show(requireContext(), getString(R.string.preview_last_one_second_tip))
                    return
                }

                binding.mediaPreview.pause()
                binding.previewPlayButton.visibility = View.VISIBLE
                binding.stickerView.setDrawBorder(true)
                showStickerDialog()
            }

            // Copies the playhead into the end fields when it differs from the start text and
            // stays within the total time.
            R.id.end_image_to_pasue_time -> {
                pauseStartTime = binding.playPreview.starTime
                if (validateTimeRange(start = false, end = true)) {
                    showEndTime(pauseStartTime)
                }
            }

            // On a valid range, the keyboard is hidden from whichever field has focus, the popup
            // closes and the current rect takes the new times.
            R.id.rl_ok -> if (validateTimeRange(start = false, end = false)) {
                val editTexts = listOf(minEdit, secEdit, msEdit, bottomMinEdit, bottomSecEdit, bottomMsEdit)
                for (editText in editTexts) {
                    if (editText != null) {
                        if (editText.isFocused) {
                            SoftKeyboardHelper.hideSoftInput(editText)
                        }
                    }
                }
                popupWindow!!.dismiss2()
                binding.playPreview.updateRectTime(currentRectIndex, clipDuration, clipEndTime)
                // 定位到该段的中间位置
                val seekTime: Int = ((clipDuration + clipEndTime) / 2).toInt()
                // A start of 2000 and an end of 6000 give a seek to 4000.
                binding.mediaPreview.seekTo(seekTime)
                binding.playPreview.updateProgress(seekTime)
            }

            // Copies the playhead into the start fields when it differs from the end text.
            R.id.start_image_to_pasue_time -> {
                pauseStartTime = binding.playPreview.starTime
                if (validateTimeRange(start = true, end = false)) {
                    showStartTime(pauseStartTime)
                }
            }

            R.id.sticker_time_line -> showTimeEditPopup()

            // Tapping the preview only pauses; it never starts playback.
            R.id.sticker_media_preview -> {
                if (binding.mediaPreview.isPlaying()) {
                    binding.mediaPreview.pause()
                    binding.stickerView.setDrawBorder(true)
                    binding.previewPlayButton.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Timeline and sticker view listeners are cleared only while the binding exists; the thumbnail
     * loader is released in either case.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            AppBus.getInstance().unregister(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (hasBinding()) {
            binding.mediaPreview.release()
            binding.stickerView.setOnSizeChangedListener(null)
            binding.playPreview.setAddRecInfoListener(null)
            binding.playPreview.setOnSeekToProgressListener(null)
            binding.playPreview.setScrollToRecListener(null)
        }
        thumbnailLoader.release()
    }

    /**
     * Posted to the UI thread; progress is shown only while playing, so ticks arriving after a
     * pause don't move the timeline.
     */
    override fun progress(position : Int) {
        baseActivity.runOnUiThread {
            if (binding.mediaPreview.isPlaying()) {
                binding.playPreview.updateProgress(position)
            }
        }
    }

    /**
     * pauseStartTime takes the pause position; the time line button reappears only when the
     * timeline is settled on a rect.
     */
    override fun onPlayPaused() {
        pauseStartTime = binding.mediaPreview.curPosition.toLong()
        if (scrollingToRec) {
            baseActivity.runOnUiThread { binding.timeLine.visibility = View.VISIBLE }
        }
    }

    /**
     * The sticker view is sized to the preview each time layout is reported, but icons and
     * listeners are set up only the first time.
     */
    override fun mediaPreviewLayout() {
        lifecycleScope.launch(Dispatchers.Main) {
            binding.stickerView.layoutParams.width = AppConfig.previewWidth
            binding.stickerView.layoutParams.height = AppConfig.previewHeight
            if (previewReady) {
                return@launch
            }
            previewReady = true
            initStickerView()
        }
    }

    /**
     * At the end of playback the timeline goes back to 0 and the preview is reset.
     */
    override fun onFinish() {
        baseActivity.runOnUiThread {
            binding.previewPlayButton.visibility = View.VISIBLE
            binding.playPreview.updateProgress(0)
        }
        binding.mediaPreview.reset()
    }

    /**
     * Runs the same save sequence as the save button.
     */
    override fun onOptionsItemSelected(menuItem : MenuItem): Boolean {
        if (menuItem.itemId == R.id.agree_save) {
            lifecycleScope.launch(Dispatchers.IO) {
                syncStickerDoodles()
                editorViewModel?.doodleFlow()?.emit(true)
                withContext(Dispatchers.Main) {
                    operated = false
                    goBack()
                }
            }
        }
        return super.onOptionsItemSelected(menuItem)
    }

    /**
     * The seek position is kept in mediaConfig so initPlayPreview seeks back to it. stickerInfos
     * is refreshed from the live stickers before it is stored, and it must be an ArrayList for the
     * cast.
     */
    override fun onSaveInstanceState(bundle : Bundle) {
        super.onSaveInstanceState(bundle)
        AnalyticsTracker.track()
        mediaConfig!!.setSeekPosition(binding.playPreview.starTime.toInt())
        bundle.putParcelable("mediaConfig", mediaConfig)
        bundle.putBoolean("isOperate", operated)
        collectStickerInfos()
        bundle.putSerializable("mDrawableStickerItemInfos", stickerInfos as ArrayList<DrawableStickerItemInfo>)
    }

    /**
     * Playback stops when the screen goes to the background, and the play button is shown again.
     */
    override fun onPause() {
        super.onPause()
        if (binding.mediaPreview.isPlaying()) {
            binding.mediaPreview.pause()
            binding.previewPlayButton.visibility = View.VISIBLE
        }
    }

    /**
     * For a group start, the repository sets default music and the preview gets the new audio
     * list.
     */
    override fun handleArguments(bundle : Bundle?) {
        groupId = bundle?.getString("group")
        if (groupId != null) {
            val repository = MediaDataRepository
            repository.setDefaultMusic()
            val audios = repository.audioList
            binding.mediaPreview.setAudioList(audios, emptyList())
        }
    }

    /**
     * Builds the sticker off the main thread and adds it on the main thread, with a loading
     * indicator shown in between. It follows the same source rules as restoreStickerInfos: PAG by
     * path, GIF from a resource or file, otherwise a drawable resource or file bitmap. A bitmap
     * that fails to load hides the indicator and adds nothing.
     */
    fun addStickerFromEvent(addStickerEvent: StickerSelectEvent) {
        baseActivity.showLoading("")
        lifecycleScope.launch(Dispatchers.IO) {
            val path = addStickerEvent.path
            val drawableId = addStickerEvent.resourceId
            val drawableSticker: DrawableSticker = if (addStickerEvent.isGif) {
                val bitmaps: List<Bitmap> = if (path != null && path.contains(".pag")) {
                    PagFrameExtractor.extractFrames(PAGFile.Load(path))
                } else if (drawableId != 0 && drawableId != -1) {
                    GifDecoder.decodeResource(requireContext(), drawableId).getBitmaps()
                } else {
                    GifDecoder.decodeFile(requireContext(), path)!!.getBitmaps()
                }
                DrawableSticker(bitmaps)
            } else if (drawableId != 0) {
                DrawableSticker(resources.getDrawable(drawableId), true)
            } else {
                val bitmap = BitmapLoader.loadBitmap(path, 0, AppConfig.maxBitmapWidth, AppConfig.maxBitmapHeight)
                if (bitmap == null) {
                    withContext(Dispatchers.Main) {
                        baseActivity.hideLoading()
                    }
                    return@launch
                }
                DrawableSticker(BitmapDrawable(bitmap), true)
            }
            drawableSticker.setGif(addStickerEvent.isGif)
            drawableSticker.setPath(path)
            drawableSticker.setDrawableId(drawableId)
            withContext(Dispatchers.Main) {
                baseActivity.hideLoading()
                addSticker(drawableSticker)
            }
        }
    }

    /**
     * EventBus delivers sticker picks here after registration in onBindView.
     */
    @Subscribe
    fun setAddStickerEvent(addStickerEvent: StickerSelectEvent) {
        addStickerFromEvent(addStickerEvent)
    }

    /**
     * Called on deletion. Removes the rect at the deleted sticker's index so rect indexes stay
     * matched to the remaining stickers, and flags the next visibility update to take the last
     * sticker.
     */
    private fun selectSticker(sticker: Sticker) {
        operated = true
        stickerSelected = true
        binding.playPreview.removeRect(stickers!!.indexOf(sticker))
        if (doodleItems != null) {
            doodleItems!!.isEmpty()
        }
    }

    /**
     * The popup is rebuilt around the same content view and shown at the bottom, above the
     * navigation bar. The timeline can't be tapped while the popup is open; the dismiss listener
     * makes it clickable again.
     */
    private fun showTimeEditPopup() {
        if (cutTimeView == null) {
            cutTimeView = layoutInflater.inflate(R.layout.music_cut_time_simple_layout, null)
        }
        bindTimeViews(cutTimeView!!)
        popupWindow = EasyPopup.Builder(requireContext())
            .setContentView(cutTimeView)
            .setSize(-1, -2)
            .setFocusable(MediaCodecConfig.isEnabled())
            .setDimAmount(0.5f)
            .setAnimationStyle(R.style.my_popwindow)
            .setSoftInputMode(16)
            .setOnDismissListener { binding.timeLine.setClickable(true) }
            .build()
        popupWindow?.showAtLocation(binding.mainLayout, Gravity.BOTTOM, 0, -ScreenUtils.getNavigationBarHeight(requireContext()))
        binding.timeLine.setClickable(false)
    }

    /**
     * Null until the sticker dialog is first shown.
     */
    fun currentStickerDialog(): MyStickerDialogFragment? {
        return stickerDialog
    }

    override fun createBinding(inflater: LayoutInflater): FragmentEditStickerBinding {
        return FragmentEditStickerBinding.inflate(inflater)
    }

    /**
     * Sets up the zoom, flip and delete control icons at radius 15, plus the operation listener.
     * Drags, zooms, flips and deletes mark the screen as edited; touching or clicking a visible
     * sticker selects the rect with the same index.
     */
    private fun initStickerView() {
        val deleteIcon = CircleControlSticker(ContextCompat.getDrawable(requireContext(), R.drawable.ic_ctl_delete), 0)
        deleteIcon.setRadius(15f)
        deleteIcon.setStickerListener(StickerRemoveListener())
        val zoomIcon = CircleControlSticker(ContextCompat.getDrawable(requireContext(), R.drawable.vector_control), 3)
        zoomIcon.setRadius(15f)
        zoomIcon.setStickerListener(ZoomIconEvent())
        val flipIcon = CircleControlSticker(ContextCompat.getDrawable(requireContext(), R.drawable.vector_vm_flip), 2)
        flipIcon.setRadius(15f)
        flipIcon.setStickerListener(FlipIconEvent())
        binding.stickerView.setIcons(Arrays.asList(zoomIcon, flipIcon, deleteIcon))
        binding.stickerView.setBackgroundColor(0)
        binding.stickerView.setLocked(false)
        binding.stickerView.setConstrained(true)
        binding.stickerView.setOnStickerOperationListener(object : StickerView.OnStickerOperationListener {
            override fun onStickerDragFinished(sticker: Sticker) {
                operated = true
            }

            override fun onStickerZoomFinished(sticker: Sticker) {
                operated = true
            }

            // Hidden stickers ignore clicks, so only stickers the timeline currently shows can be
            // selected this way.
            override fun onStickerClicked(sticker: Sticker) {
                if (sticker.hide) {
                    return
                }
                val index = stickers!!.indexOf(sticker)
                binding.playPreview.selectRect(index, true)
                binding.mediaPreview.pause()
                binding.previewPlayButton.visibility = View.VISIBLE
            }

            override fun onStickerDoubleTapped(sticker: Sticker) {
            }

            override fun onStickerDeleted(sticker: Sticker) {
                selectSticker(sticker)
            }

            override fun onStickerAdded(sticker: Sticker) {
            }

            override fun onStickerFlipped(sticker: Sticker) {
                operated = true
            }

            override fun onStickerTouchedUp(sticker: Sticker) {
            }

            override fun onStickerTouchedDown(sticker: Sticker) {
                val index = stickers!!.indexOf(sticker)
                binding.playPreview.selectRect(index, true)
            }
        })
        binding.stickerView.setUsePadding(true)
    }

    /**
     * Loads timeline thumbnails, attaches the timeline listeners and seeks both views to the
     * config's seek position. Stored stickers are rebuilt inside the cover frame callback on the
     * UI thread, so stickerInfos must be non-null by then.
     */
    private fun initPlayPreview(restored: Boolean = false) {
        thumbnailLoader.getCoverFrameAndDuration(mediaItems, mediaItems?.get(0), binding.mediaPreview.totalTime, object : FrameCallback { override fun onFrame(position: Int, bitmap: Bitmap?) {
            baseActivity.runOnUiThread {
                AppLog.logDebug("getCoverFrameAndDuration", "second==$position")
                binding.playPreview.setTotalTime(binding.mediaPreview.totalTime.toLong())
                binding.playPreview.addFrames(bitmap, position.toLong())
                restoreStickerInfos(stickerInfos!!)
            }
        } })
        thumbnailLoader.getMediaSecondFrame(mediaItems, binding.mediaPreview.totalTime, object : FrameCallback { override fun onFrame(position: Int, bitmap: Bitmap?) {
            baseActivity.runOnUiThread {
                binding.playPreview.setBitmapAt(position, bitmap)
                binding.playPreview.setTotalTime(binding.mediaPreview.totalTime.toLong())
                AppLog.logDebug("second", "second==$position")
            }
        } })
        // Touching the timeline pauses playback; dragging seeks, and the final position goes
        // through seekToPosition. Changing a rect edge marks the screen as edited.
        binding.playPreview.setOnSeekToProgressListener(object : MyPlayPreviewView.ProgressListener {
            override fun onPreviewTouched() {
                binding.mediaPreview.pause()
                binding.previewPlayButton.visibility = View.VISIBLE
                binding.stickerView.setDrawBorder(true)
            }

            override fun onSeekProgress(time: Long) {
                binding.mediaPreview.seekTo(time.toInt())
            }

            override fun onSeekEnd(time: Long) {
                binding.mediaPreview.seekToPosition(time.toInt())
            }

            override fun onRectLeftChanged(index: Int, startTime: Long, endTime: Long) {
                operated = true
            }

            override fun onRectRightChanged(index: Int, time: Long) {
                operated = true
            }
        })

        // The visibility update runs on every scroll report. When the timeline settles on a rect,
        // its index becomes current and the time line button shows only while paused; otherwise no
        // rect is current and the button is hidden.
        binding.playPreview.setScrollToRecListener { finish, position ->
            updateStickerVisibility()
            scrollingToRec = finish
            if (finish) {
                currentRectIndex = position
                if (binding.mediaPreview.isPlaying()) {
                    binding.timeLine.visibility = View.INVISIBLE
                } else {
                    binding.timeLine.visibility = View.VISIBLE
                }
            } else {
                currentRectIndex = -1
                binding.timeLine.visibility = View.INVISIBLE
            }
        }

        binding.playPreview.setAddRecInfoListener { indexList, startTime, endTime ->
        }

        // Upper bound for end times checked in validateTimeRange.
        maxEndTime = binding.mediaPreview.totalTime.toLong()
        binding.mediaPreview.seekTo(mediaConfig!!.getSeekPosition())
        binding.playPreview.updateProgress(mediaConfig!!.getSeekPosition())
    }

    /**
     * Takes mediaConfig from the saved state first, then from the arguments, and builds one from
     * preferences only when both lack it. Unlike refreshMediaData, it adds to doodleCharacterList
     * without clearing it first.
     */
    private fun loadMediaData(arguments: Bundle?, savedInstanceState: Bundle?) {
        mediaItems = MediaDataRepository.dataOperateCopy
        doodleItems = MediaDataRepository.doodleSticker
        doodleCharacterList.addAll(MediaDataRepository.doodleCharacter)
        doodleCharacterList.addAll(MediaDataRepository.doodleTypeList)
        audioItems = MediaDataRepository.audioList
        mediaConfig = savedInstanceState?.getParcelable("mediaConfig")
        if (mediaConfig == null && arguments != null) {
            mediaConfig = arguments.getParcelable<MediaConfig>("mediaConfig")
        }
        if (mediaConfig == null) {
            val musicFade = SharedPreferencesUtil.getBoolean("tag_music_fade", true)
            val hashTag =
                SharedPreferencesUtil.getInt("edit_ratio_select" + MediaDataRepository.projectID, AppConfig.defaultRatio.key)
            val typeValue = RatioType.getRatioType(hashTag)
            mediaConfig = MediaConfig.Builder()
                .setMusicFade(musicFade)
                .setRatioType(typeValue)
                .build()
        }
        mediaConfig!!.setBgInfo(MediaDataRepository.backroundInfoCopy)
        binding.mediaPreview.setDataSource(mediaItems!!, doodleCharacterList, mediaConfig!!)
        binding.mediaPreview.setWidgetDataSource(MediaDataRepository.widgetMimaps)
        binding.mediaPreview.setAudioList(audioItems, emptyList())
        // On a fresh start stickerInfos is read from preferences here, before the restore in
        // initPlayPreview can run when the cover frame arrives.
        if (savedInstanceState == null && doodleItems != null) {
            stickerInfos = SharedPreferencesUtil.getDataList(
                "save_local_drawable_doodle" + MediaDataRepository.projectID,
                DrawableStickerItemInfo::class.java).toMutableList()
        }
    }

    /**
     * Stores the list under the project's key, which loadMediaData and refreshMediaData read back.
     */
    private fun saveStickerInfos() {
        SharedPreferencesUtil.setDataList("save_local_drawable_doodle" + MediaDataRepository.projectID, stickerInfos)
    }

    companion object
}
