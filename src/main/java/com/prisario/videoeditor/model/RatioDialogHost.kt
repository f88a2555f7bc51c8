package com.prisario.videoeditor.model

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.google.android.material.tabs.TabLayout
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.transition.TransitionType2
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.activity.DraftAndWorkActivity
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.activity.FavoriteThemeActivity
import com.prisario.videoeditor.activity.PickThemeActivity
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.activity.ThemeFragmentActivity
import com.prisario.videoeditor.activity.ThemeFragmentAdActivity
import com.prisario.videoeditor.activity.ThemeSpeciesActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.databinding.ActivityEditorLayoutBinding
import com.prisario.videoeditor.databinding.ActivityExportSuccessBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.MusicEntity
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.popupwindow.BaseExportPop
import com.prisario.videoeditor.popupwindow.ExportPop
import com.prisario.videoeditor.utils.PathManager
import com.prisario.videoeditor.utils.TimeUtils
import com.prisario.videoeditor.view.sticker.HeighChangeLayout
import com.prisario.videoeditor.view.sticker.StickerController
import com.prisario.videoeditor.view.sticker.StickerView
import com.prisario.videoeditor.view.sticker.pager.BasePagerItem
import com.prisario.videoeditor.view.sticker.pager.TextColorPagerItem
import config.AppConfig
import media.moviestudio.video.maker.R

/**
 * Host-supplied strategy and UI-capability interface.
 *
 * Grouped into sections:
 * - Feature capabilities (isDraftEnabled, isAudioEnabled, etc.)
 * - UI customization (resource IDs for icons, colors, layouts)
 * - Ratio & format configuration
 * - Navigation helpers
 */
interface RatioDialogHost {

    // ── Feature capabilities ────────────────────────────────────────────

    /** Whether draft saving is enabled. */
    fun isDraftEnabled(): Boolean = false

    /** Whether exporting to gallery is allowed. */
    fun isExportAllowed(): Boolean = true

    /** Whether the watermark is removed. */
    fun isWatermarkRemoved(): Boolean = false

    /** Whether export + save-to-gallery are enabled. */
    fun isSaveToGalleryEnabled(): Boolean = true

    /** Whether audio selection/mixing features are available. */
    fun isAudioEnabled(): Boolean = true

    /** Whether text sticker editing is available. */
    fun isTextStickerEnabled(): Boolean = true

    /** Whether sticker editing (add/move/rotate/delete) is available. */
    fun isStickerEditable(): Boolean = true

    /** Whether filter/effects are available. */
    fun isFilterEnabled(): Boolean = true

    /**
     * Default comes from AppConfig, so hosts not overriding this follow any change to that
     * constant.
     */
    fun getDefaultTransition(): TransitionType2 = AppConfig.DEFAULT_TRANSITION

    /** Whether fullscreen preview mode is used. */
    fun isFullscreen(): Boolean = false

    /**
     * Default false; hosts enabling preview override this.
     */
    fun isPreviewEnabled(): Boolean = false

    // ── Export flow ────────────────────────────────────────────────────

    /** Export result popup. */
    fun createExportPop(
        activity: AppCompatActivity, runnable: Runnable?,
        listener: View.OnClickListener?,
    ): BaseExportPop = ExportPop(activity, runnable, listener)

    /** Called when export completes. */
    fun onExportFinished() {}

    // ── Draft ───────────────────────────────────────────────────────────

    /** The Activity class for the draft list screen. */
    fun getDraftActivityClass(): Class<out BaseActivity> = DraftAndWorkActivity::class.java

    // ── Transition ──────────────────────────────────────────────────────

    /** Drawable resource for the "more transitions" icon. */
    @DrawableRes fun getTransitionStoreIcon(): Int = R.drawable.vector_drawable_transition_store

    /** Drawable resource for the "more transitions" background. */
    fun getTransitionMoreBg(): Int = R.mipmap.pvm_transition_more_bg

    // ── Format ──────────────────────────────────────────────────────────

    /** Pattern for the time code display. */
    fun getTimeFormat(): String = "mm:ss.S"

    /** Format a millisecond time value as a human-readable string. */
    fun formatDuration(milliseconds: Long): String = TimeUtils.formatTime(milliseconds, "mm:ss.S")

    // ── Image loader ────────────────────────────────────────────────────

    /** Drawable resource used as error placeholder when image load fails. */
    @DrawableRes
    fun getErrorImage(isSelectMode: Boolean, isVideo: Boolean, isThumbnail: Boolean = false): Int

    // ── Onboarding ─────────────────────────────────────────────────────

    /** Whether new-user guides are disabled (skip onboarding). */
    fun isNewGuidesDisable(): Boolean = false

    // ── Theme ──────────────────────────────────────────────────────────

    /** Tab title string resource IDs for theme selection. */
    fun getTabTitleIds(): Array<Int> =
        arrayOf(R.string.all, R.string.photo, R.string.video)

    /**
     * Independent of getTabTitleIds, which supplies three titles; implementers changing one should
     * check the other.
     */
    fun getThemeTabCount(): Int = 5

    /** Whether the device runs below Android 9 (API 28). */
    fun isBelowAndroidPie(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.P

    /**
     * The ratio to use when creating/initializing themed projects.
     * When [isThemeRatio] is true, returns the configured theme ratio or the
     * default theme ratio; otherwise returns [RatioType.NONE].
     */
    fun getThemeRatio(isThemeRatio: Boolean): RatioType =
        if (isThemeRatio) AppConfig.themeSettings.ratioType ?: AppConfig.THEME_DEFAULT_RATIO else RatioType.NONE

    /** Whether the theme-related ad placement is enabled. */
    fun isAdEnabled(): Boolean = false

    /** Layout resource for the theme delete item. */
    fun getDeleteItemLayout(): Int = R.layout.item_all_theme_delete

    /** Forwards the selected [entity] to the theme activity that handles it. */
    fun dispatchThemeSelected(activity: BaseActivity, entity: SlideshowEntity?) {
        // Activities not listed fall through and the selection is ignored; ThemeSpeciesActivity
        // alone asserts non-null, so a null entity throws there.
        when (activity) {
            is PickThemeActivity<*> -> activity.onThemeSelected(entity)
            is ThemeSpeciesActivity -> activity.onThemeSelected(entity!!)
            is ThemeFragmentActivity -> activity.finishWithTheme(entity)
            is ThemeFragmentAdActivity -> activity.finishWithSelection(entity)
            is FavoriteThemeActivity -> activity.onThemeSelected(entity)
        }
    }

    // ── Export success ─────────────────────────────────────────────────

    /** Inflate the "export success" layout. */
    fun inflateExportSuccessBinding(inflater: LayoutInflater): ViewBinding =
        ActivityExportSuccessBinding.inflate(inflater)

    // ── Controllers ─────────────────────────────────────────────────────

    /** Color pager item for text stickers. */
    fun createTextColorPager(
        activity: BaseActivity,
        textStickerView: StickerController,
        stickerView: StickerView,
    ): BasePagerItem = TextColorPagerItem(activity, textStickerView, stickerView)

    // ── Material ───────────────────────────────────────────────────────

    /** @ArrayRes for the material tab names. */
    fun getMaterialTabsRes(): Int = R.array.material_tabs

    // ── Filter ─────────────────────────────────────────────────────────

    /** Whether to add default adjust parameters. */
    fun getAddDefaultAdjust(): Boolean = true

    // ── Ratio & format ─────────────────────────────────────────────────

    fun getRatioIcons(): IntArray = intArrayOf(
        R.drawable.vm_vector_ratio_none,
        R.drawable.vm_vector_ratio_1_1,
        R.drawable.vm_vector_ratio_16_9,
        R.drawable.vm_vector_ratio_9_16,
        R.drawable.vm_vector_ratio_3_4,
        R.drawable.vm_vector_ratio_4_3,
    )

    /** Drawable resource used as error placeholder when a themed ratio fails to load. */
    @DrawableRes
    fun getErrorImageForRatio(ratio: RatioType, withTheme: Boolean): Int =
        if (!withTheme) 0
        else when (if (ratio.isThemeRatio) ratio else ratio.closelyThemeRatio) {
            // A non-theme ratio is first mapped to its closest theme ratio, so every ratio that
            // maps to one of these five gets a placeholder; anything else, or withTheme false,
            // yields 0, meaning no placeholder resource.
            RatioType._9_16 -> R.mipmap.image_error_dark_916
            RatioType._16_9 -> R.mipmap.image_error_dark_169
            RatioType._4_3 -> R.mipmap.image_error_dark_43
            // 3:4 uses the base dark placeholder rather than a ratio-suffixed one.
            RatioType._3_4 -> R.mipmap.image_error_dark
            RatioType._1_1 -> R.mipmap.image_error_dark_square
            else -> 0
        }

    // ── UI layout ──────────────────────────────────────────────────────

    fun isCollageMode(): Boolean = false

    /**
     * Returns a color resource ID, not a resolved color value; callers must resolve it through a
     * Context.
     */
    @ColorRes
    fun getClearBgColor(): Int = R.color.vm_clear_bg

    // ── Media preview / config ─────────────────────────────────────────

    /**
     * Return the editor's MediaPreviewView. The generic [BaseActivity] is cast
     * to [EditorActivity] and the preview view is read from its binding.
     */
    fun getMediaPreview(activity: BaseActivity): MediaPreviewView =
        ((activity as EditorActivity).binding as ActivityEditorLayoutBinding).mediaPreview

    /** Return the editor's MediaConfig via the typed Activity mediaPreview. */
    fun getEditorMediaConfig(activity: BaseActivity): MediaConfig {
        // prepareMediaConfig must run before mediaConfig is read so the returned config reflects
        // the current editor state.
        if (activity is EditorActivity) {
            activity.prepareMediaConfig()
        }
        // The cast runs even when the check above fails, so a non-EditorActivity still throws
        // ClassCastException here; the check only decides whether prepareMediaConfig runs first.
        return ((activity as EditorActivity).binding as ActivityEditorLayoutBinding).mediaPreview.mediaConfig
    }

    // ── Editor lifecycle hooks ──────────────────────────────────────────

    /** Hook invoked with the editor activity. */
    fun onEditorReady(eActivity: EditorActivity) {}

    /** Clear project data via the repository. */
    fun clearMediaData(): Unit? =
        MediaDataRepository.dataOperate?.clear()

    // ── Preview / slideshow lifecycle ───────────────────────────────────

    /** Called when a bitmap is captured during preview. */
    fun onBitmapCaptured(bitmap: Bitmap) {}

    /** Whether the player should be stopped when a bitmap is captured. */
    fun shouldStopPlayerOnCapture(): Boolean = false

    // ── Export / save ──────────────────────────────────────────────────

    /** Return the split clip file paths from PathManager. */
    fun getSplitPaths(): Array<String> = arrayOf(PathManager.splitLeftPath(), PathManager.splitRightPath())

    // ── Navigation helpers ─────────────────────────────────────────────

    fun openEditor(activity: BaseActivity) {
        // Starts the editor with no extras; any project state it needs is not passed through this
        // intent.
        activity.startActivity(Intent(activity, EditorActivity::class.java))
    }

    /**
     * configure may be null, in which case only configureIntent shapes the intent.
     */
    fun goToSelectClipActivity(activity: BaseActivity, configure: ((Intent) -> Unit)? = null) {
        val intent = Intent(activity, SelectClipActivity::class.java)
        // Host defaults are applied first so the optional caller lambda can override any extra set
        // here.
        configureIntent(intent)
        configure?.invoke(intent)
        activity.startActivity(intent)
    }

    /**
     * No default body, so every implementer must supply this; it runs on each
     * goToSelectClipActivity call before startActivity.
     */
    fun configureIntent(intent: Intent)

    // ── Members the host configuration supplies or overrides ───────────

    /** Whether GIF, MP3 and crop exports ask for the storage permission first. */
    fun isPremiumFeature(): Boolean = false

    fun isDefaultEnabled(): Boolean

    fun getDefaultRatio(): Int = 0

    fun getOptionalCode(): Int?

    /** Whether the album preview plays on its own once media access is granted. */
    fun isAutoPlay(): Boolean = true

    fun isWatermarkShown(): Boolean

    /** @ArrayRes of the editor menu icons, parallel to [getMenuRes]. */
    fun getMenuIconRes(): Int

    /** @ArrayRes of the editor menu titles. */
    fun getMenuRes(): Int

    /** Placeholder drawable of a theme in the given ratio. */
    @DrawableRes
    fun getRatioIcon(ratioType: RatioType, isDarkTheme: Boolean): Int = getErrorImageForRatio(ratioType, isDarkTheme)

    /** The stored span count of the media grids. */
    fun getSavedIntValue(): Int

    fun isSoundEnabled(): Boolean = true

    fun isTextEnabled(): Boolean = true

    @ColorRes
    fun getAccentColorRes(): Int = R.color.colorPrimary

    fun isStickerEnabled(): Boolean = true

    /** @ArrayRes of the theme-mode menu icons, parallel to [getTabNameArrayRes]. */
    fun getTabIconArrayRes(): Int

    fun getTabNameArrayRes(): Int

    /** Ratio icons shown in theme mode. */
    fun getStickerColors(): IntArray = getRatioIcons()

    fun getStickerTitle(): String = ""

    fun createTransitionFragment(): Fragment

    fun isTrimEnabled(): Boolean = true

    fun openPhotoEditor(activity: AppCompatActivity, path: String, requestCode: Int)

    fun isCropEnabled(): Boolean = true

    /** Icon of the "no transition" item. */
    @DrawableRes
    fun getExportIconRes(): Int = R.drawable.vector_pvm_drawable_frame_none

    /** Background of the "no transition" item. */
    @DrawableRes
    fun getExportTitleRes(): Int = R.drawable.shape_theme_more_bg

    fun isReplaceEnabled(): Boolean

    fun isCopyEnabled(): Boolean

    /**
     * The material screen's pages in createTabFragment's order, one per getTabIcons() entry; true
     * puts the theme page first (six pages).
     */
    fun isReorderEnabled(): Boolean = false

    /** A theme picked in the material screens goes where a theme picked elsewhere goes. */
    fun applySlideshow(activity: BaseActivity, entity: SlideshowEntity) = dispatchThemeSelected(activity, entity)

    fun isRecordEnabled(): Boolean = true

    fun isMusicEnabled(): Boolean

    fun isBackgroundEnabled(): Boolean

    fun getDefaultAction(): Int = 0

    fun getDefaultMusicPaths(): Pair<List<String>, List<String>>

    fun getDefaultMusicList(): List<MusicEntity>

    fun loadEmptyThumbnail(context: Context, imageView: ImageView)

    fun getThemeNames(): Array<String> = emptyArray()

    fun getColumnCount(count: Int): Int

    fun reset() {}

    fun getTabIcons(): IntArray

    fun getRatioType(flag: Boolean): RatioType = getThemeRatio(flag)

    fun createTabFragment(position: Int): Fragment

    /** Item layout of the downloaded-theme list. */
    fun getDefaultIndex(): Int = getDeleteItemLayout()

    /** The material screen's page count: createTabFragment's five pages. */
    fun getSpanCount(): Int = 5

    /** A draft was loaded into MediaDataRepository (DraftFragment): the editor opens on it. */
    fun onActivityBound(activity: BaseActivity) = openEditor(activity)

    fun createPreviewView(activity: BaseActivity): MediaPreviewView = getMediaPreview(activity)

    fun isTimelineEnabled(): Boolean = true

    fun createMediaConfig(activity: BaseActivity): MediaConfig = getEditorMediaConfig(activity)

    fun isSlideshowEnabled(): Boolean

    fun openEditorForMaterial(activity: AppCompatActivity)

    fun isExportEnabled(): Boolean

    fun setPreviewBitmap(bitmap: Bitmap) = onBitmapCaptured(bitmap)

    fun createBinding(inflater: LayoutInflater): ViewBinding = inflateExportSuccessBinding(inflater)

    fun isVolumeEnabled(): Boolean = true

    fun getActivityClass(): Class<out BaseActivity> = getDraftActivityClass()

    fun isSpeedEnabled(): Boolean = true

    fun getMode(): Int

    /** Tab titles of the media picker. */
    fun getDefaultSizes(): Array<Int> = getTabTitleIds()

    /** Adds the clip editor's tool tabs. */
    fun addTabs(tabLayout: TabLayout)

    fun isSearchEnabled(): Boolean

    fun createStickerText(
        activity: BaseActivity,
        stickerView: StickerView,
        container: HeighChangeLayout,
        text: String,
    ): StickerController

    fun getTransitionSeries(): TransitionType2 = getDefaultTransition()

    fun createExportPopup(activity: AppCompatActivity, onReady: Runnable?, onCancel: View.OnClickListener): BaseExportPop =
        createExportPop(activity, onReady, onCancel)

    fun onEditorCreated(activity: EditorActivity) = onEditorReady(activity)

    fun getAllThemeActivityClass(): Class<out BaseActivity>

    fun isHdEnabled(): Boolean = true

    fun isMuteEnabled(): Boolean = true

    fun isAnimationEnabled(): Boolean = true
}
