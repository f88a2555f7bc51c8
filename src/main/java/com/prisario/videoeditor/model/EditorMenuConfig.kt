/*
 * Supplies this app's answers to RatioDialogHost: feature switches, resource ids, tab and fragment
 * factories, and the bundled default music. Most members forward to the interface defaults, and
 * the rest return fixed values or build objects directly. Tab positions tie getTabIcons to
 * createTabFragment, and addTabs fixes the order of the editor's function tabs. Two members touch
 * global state: getSavedIntValue reads a preferences flow, and configureIntent writes the current
 * transition series to MediaDataRepository.
 */
package com.prisario.videoeditor.model

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.google.android.material.tabs.TabLayout
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.transition.TransitionType2
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.photoeditor.manager.params.EditorParams
import com.prisario.videoeditor.activity.AllThemeActivity
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.MusicEntity
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.fragment.TextFragment
import com.prisario.videoeditor.fragment.material.InnerBorderCategoryFragment
import com.prisario.videoeditor.fragment.material.ParticleCategoryFragment
import com.prisario.videoeditor.fragment.material.StickerFragment
import com.prisario.videoeditor.fragment.material.TransitionSeriesCategoryFragment
import com.prisario.videoeditor.popupwindow.BaseExportPop
import com.prisario.videoeditor.utils.isActivityDestroyed
import com.prisario.videoeditor.utils.PathManager
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.view.sticker.HeighChangeLayout
import com.prisario.videoeditor.view.sticker.StickerController
import com.prisario.videoeditor.view.sticker.StickerView
import com.prisario.videoeditor.view.sticker.TextEditPager
import com.prisario.videoeditor.view.sticker.pager.BasePagerItem

import media.moviestudio.video.maker.R

import photoeditor.PhotoEditorLauncher

/**
 * Editor menu, tab, material and default-music configuration.
 */
object EditorMenuConfig : RatioDialogHost {
    private val errorImageRes: Int = R.mipmap.image_error_dark

    /**
     * Overrides that only call super keep the RatioDialogHost default behavior; only members that
     * return a literal or build an object differ for this app.
     */
    override fun isPremiumFeature(): Boolean = super.isPremiumFeature()

    /**
     * Like isReplaceEnabled, isMusicEnabled, isBackgroundEnabled, isSlideshowEnabled,
     * isExportEnabled, isAdEnabled and isSearchEnabled, this is fixed to true, while
     * isWatermarkShown and isCopyEnabled are fixed to false.
     */
    override fun isDefaultEnabled(): Boolean = true

    override fun getDefaultRatio(): Int = super.getDefaultRatio()

    override fun getOptionalCode(): Int? = null

    override fun isAutoPlay(): Boolean = super.isAutoPlay()

    override fun isWatermarkShown(): Boolean = false

    override fun getMenuIconRes(): Int = R.array.edit_menu_icon

    override fun getMenuRes(): Int = R.array.edit_menu

    @DrawableRes
    override fun getRatioIcon(ratioType: RatioType, isDarkTheme: Boolean): Int = super.getRatioIcon(ratioType, isDarkTheme)

    /**
     * Reads the flow's value once, so callers get a snapshot and see no later changes unless they
     * call again.
     */
    override fun getSavedIntValue(): Int = SharedPreferencesUtil.getSecondIntFlow().value

    override fun isSoundEnabled(): Boolean = super.isSoundEnabled()

    override fun isTextEnabled(): Boolean = super.isTextEnabled()

    @ColorRes
    override fun getAccentColorRes(): Int = super.getAccentColorRes()

    override fun isStickerEnabled(): Boolean = super.isStickerEnabled()

    override fun isFilterEnabled(): Boolean = super.isFilterEnabled()

    override fun getTabIconArrayRes(): Int = R.array.edit_theme_menu_icon

    override fun getTabNameArrayRes(): Int = R.array.edit_theme_menu

    override fun createTextColorPager(activity: BaseActivity, controller: StickerController, anchor: StickerView): BasePagerItem = super.createTextColorPager(activity, controller, anchor)

    override fun getStickerColors(): IntArray = super.getStickerColors()

    override fun getStickerTitle(): String = super.getStickerTitle()

    /**
     * Builds a new fragment on every call; createTabFragment reaches it for position 0.
     */
    override fun createTransitionFragment(): Fragment = TransitionSeriesCategoryFragment()

    override fun isTrimEnabled(): Boolean = super.isTrimEnabled()

    /**
     * Starts the photo editor for one image; the result returns to activity under requestCode. New
     * ads and go-home delegates are created on every call and handed to the photo library through
     * EditorParams.
     */
    override fun openPhotoEditor(activity: AppCompatActivity, path: String, requestCode: Int) {
        PhotoEditorLauncher.startEditor(
            activity,
            requestCode,
            EditorParams().setPhotoPath(path).setShowAdsDelegate(PhotoLibShowAdsDelegate()).setGoHomeDelegate(PhotoLibGoHomeDelegate())
        )
    }

    override fun isCropEnabled(): Boolean = super.isCropEnabled()

    @DrawableRes
    override fun getExportIconRes(): Int = super.getExportIconRes()

    override fun getExportTitleRes(): Int = super.getExportTitleRes()

    @DrawableRes
    override fun getErrorImage(errorDark: Boolean, previewSquare: Boolean, imageDark: Boolean): Int {
        return if (errorDark) {
            if (previewSquare) {
                R.mipmap.vm_image_error_dark_square
            } else {
                R.mipmap.vm_image_error_dark
            }
        } else {
            if (previewSquare) {
                R.mipmap.vm_image_error_light_square
            } else {
                R.mipmap.vm_image_error_light
            }
        }
    }

    override fun isReplaceEnabled(): Boolean = true

    override fun goToSelectClipActivity(activity: BaseActivity, callback: ((Intent) -> Unit)?) = super.goToSelectClipActivity(activity, callback)

    override fun isCopyEnabled(): Boolean = false

    /**
     * The intent is left as it is; the call only sets the shared
     * MediaDataRepository.currentTransitionSeries to EDITOR_SERIES, and anything that reads it
     * afterwards gets that series.
     */
    override fun configureIntent(intent: Intent) {
        MediaDataRepository.currentTransitionSeries = TransitionType2.EDITOR_SERIES
    }

    override fun isReorderEnabled(): Boolean = super.isReorderEnabled()

    override fun applySlideshow(activity: BaseActivity, entity: SlideshowEntity) = super.applySlideshow(activity, entity)

    override fun isRecordEnabled(): Boolean = super.isRecordEnabled()

    override fun isMusicEnabled(): Boolean = true

    override fun isBackgroundEnabled(): Boolean = true

    override fun getDefaultAction() = super.getDefaultAction()

    /**
     * Returns two lists matched by index: entry i of the first is a local path and entry i of the
     * second a bundled name. For example, index 3 pairs ".../music/happy/Be Happy" with
     * "music/BeHappy.mp3". Both lists must keep the same length and order, and the local paths are
     * the same as the localPath values in getDefaultMusicList.
     */
    override fun getDefaultMusicPaths(): Pair<List<String>, List<String>> {
        val baseDir: String = PathManager.musicOnlineDir
        val paths = arrayListOf(
            "$baseDir/music/soft/Higher",
            "$baseDir/music/general/Everyday",
            "$baseDir/music/travel/Summertime",
            "$baseDir/music/happy/Be Happy",
            "$baseDir/music/happy/Fun Day"
        )
        val names = arrayListOf(
            "music/Higher.mp3",
            "music/Everyday.mp3",
            "music/Summertime.mp3",
            "music/BeHappy.mp3",
            "music/Fun_Day.mp3"
        )
        return Pair(paths, names)
    }

    /**
     * Builds five entries by hand, in the same order as getDefaultMusicPaths; a new list and new
     * entities are made on every call.
     */
    override fun getDefaultMusicList(): List<MusicEntity> {
        val musicList = ArrayList<MusicEntity>()
        val baseDir: String = PathManager.musicOnlineDir

        var music = MusicEntity()
        music.typeName = "general"
        music.duration = 25000
        music.localPath = "$baseDir/music/soft/Higher"
        // The remote path differs from the local path. Here it has a ".mp3" suffix, as the
        // other four tracks carry one.
        music.path = "/music/soft/Higher.mp3"
        music.name = "Higher"
        music.size = 200873
        music.copyRight = "copyright=\"https://harbor-sound.example/track\\n\\nProvided by ：Harbor Sound\""
        musicList.add(music)

        // music points to a new object before each track; reusing the previous instance would
        // change the entry already added to the list.
        music = MusicEntity()
        music.typeName = "general"
        music.duration = 105000
        music.localPath = "$baseDir/music/general/Everyday"
        music.path = "/music/general/Everyday.mp3"
        music.name = "Everyday"
        music.size = 847665
        music.copyRight = "copyright=\"https://maple-tunes.example/track\\n\\nProvided by ：Maple Tunes\""
        musicList.add(music)

        music = MusicEntity()
        music.typeName = "general"
        music.duration = 25000
        music.localPath = "$baseDir/music/travel/Summertime"
        music.path = "/music/travel/Summertime.mp3"
        music.name = "Summertime"
        music.size = 400502
        music.copyRight = "copyright=\"http://river-melody.example/\\n\\nProvided by ：River Melody\""
        musicList.add(music)

        music = MusicEntity()
        music.typeName = "general"
        music.duration = 25000
        music.localPath = "$baseDir/music/happy/Be Happy"
        music.path = "/music/happy/BeHappy.mp3"
        music.name = "Be Happy"
        music.size = 200873
        music.copyRight = "copyright=\"https://cedar-records.example/be-happy\\n\\nProvided by ：Cedar Records\""
        musicList.add(music)

        music = MusicEntity()
        music.typeName = "general"
        music.duration = 38000
        music.localPath = "$baseDir/music/happy/Fun Day"
        music.path = "/music/happy/Fun_Day.mp3"
        music.name = "Fun Day"
        music.size = 375810
        music.copyRight = "copyright=\"http://river-melody.example/\\n\\nProvided by ：River Melody\""
        musicList.add(music)

        return musicList
    }

    override fun loadEmptyThumbnail(context: Context, imageView: ImageView) {
        // Returns early for a destroyed activity, because Glide.with rejects a destroyed activity.
        if (context.isActivityDestroyed()) return
        val manager: RequestManager = Glide.with(context)
        // Clearing first cancels any pending Glide load into this view, so a late result cannot
        // overwrite the placeholder set below.
        manager.clear(imageView)
        imageView.setBackgroundResource(R.drawable.shape_theme_more_bg)
        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        imageView.setImageResource(R.drawable.vector_pvm_drawable_frame_none)
    }

    override fun getThemeNames(): Array<String> = super.getThemeNames()

    /**
     * Gives count + 1 columns, capped at 5: 2 gives 3 and 7 gives 5. Negative counts also fall to
     * else and give 5.
     */
    override fun getColumnCount(count: Int): Int {
        return when (count) {
            0 -> 1
            1 -> 2
            2 -> 3
            3 -> 4
            else -> 5
        }
    }

    override fun reset() {
        super.reset()
    }

    /**
     * Order must match createTabFragment: 0 transition, 1 particle, 2 inner border, 3 sticker, 4
     * text.
     */
    override fun getTabIcons(): IntArray {
        return intArrayOf(
            R.drawable.vector_material_tab_transition,
            R.drawable.vector_material_tab_particle,
            R.drawable.vector_material_tab_innerborder,
            R.drawable.vector_material_tab_sticker,
            R.drawable.vector_material_tab_text
        )
    }

    override fun getRatioType(flag: Boolean): RatioType = super.getRatioType(flag)

    /**
     * Any position above 3, even one out of range, gives a TextFragment. Position 0 goes through
     * createTransitionFragment, so an override of that method changes this tab too.
     */
    override fun createTabFragment(position: Int): Fragment {
        return when (position) {
            0 -> createTransitionFragment()
            1 -> ParticleCategoryFragment()
            2 -> InnerBorderCategoryFragment()
            3 -> StickerFragment()
            else -> TextFragment()
        }
    }

    override fun getDefaultIndex(): Int = super.getDefaultIndex()

    override fun getSpanCount(): Int = super.getSpanCount()

    override fun onActivityBound(activity: BaseActivity) = super.onActivityBound(activity)

    override fun createPreviewView(activity: BaseActivity): MediaPreviewView = super.createPreviewView(activity)

    override fun isTimelineEnabled(): Boolean = super.isTimelineEnabled()

    override fun createMediaConfig(activity: BaseActivity): MediaConfig = super.createMediaConfig(activity)

    override fun formatDuration(duration: Long): String = super.formatDuration(duration)

    override fun isSlideshowEnabled(): Boolean = true

    /**
     * The result comes back to activity's onActivityResult under request code 16, and the editor
     * receives material_create set to true.
     */
    override fun openEditorForMaterial(activity: AppCompatActivity) {
        val intent = Intent(activity, EditorActivity::class.java)
        intent.putExtra("material_create", true)
        activity.startActivityForResult(intent, 16)
    }

    override fun isExportEnabled(): Boolean = true

    override fun isAdEnabled(): Boolean = true

    override fun setPreviewBitmap(bitmap: Bitmap) = super.setPreviewBitmap(bitmap)

    override fun createBinding(inflater: LayoutInflater): ViewBinding = super.createBinding(inflater)

    override fun isVolumeEnabled(): Boolean = super.isVolumeEnabled()

    override fun getActivityClass(): Class<out BaseActivity> = super.getActivityClass()

    override fun isSpeedEnabled(): Boolean = super.isSpeedEnabled()

    override fun getMode(): Int = 1

    override fun getDefaultSizes(): Array<Int> = super.getDefaultSizes()

    override fun addTabs(tabLayout: TabLayout) {
        // Tabs are appended in this order, and each carries an id so it can be found without
        // relying on its position. The add and text ids come from the androidx.appcompat and
        // androidx.media R classes, not from the app's R.
        tabLayout.addTab(tabLayout.newTab().apply { id = androidx.appcompat.R.id.add; setIcon(R.drawable.vector_pvm_drawable_add); setText(R.string.add) })
        tabLayout.addTab(tabLayout.newTab().apply { id = R.id.sticker; setIcon(R.drawable.vector_pvm_drawable_sticker); setText(R.string.sticker) })
        tabLayout.addTab(tabLayout.newTab().apply { id = androidx.media.R.id.text; setIcon(R.drawable.vector_pvm_drawable_text); setText(R.string.text) })
        tabLayout.addTab(tabLayout.newTab().apply { id = R.id.trim; setIcon(R.drawable.vector_trim); setText(R.string.array_trim) })
        tabLayout.addTab(tabLayout.newTab().apply { id = R.id.crop; setIcon(R.drawable.vector_pvm_drawable_crop); setText(R.string.array_crop) })
        tabLayout.addTab(tabLayout.newTab().apply { id = R.id.filter; setIcon(R.drawable.vector_pvm_drawable_filter); setText(R.string.filter) })
        tabLayout.addTab(tabLayout.newTab().apply { id = R.id.adjust; setIcon(R.drawable.vector_p_function_adjust); setText(R.string.p_adjust) })
        tabLayout.addTab(tabLayout.newTab().apply { id = R.id.copy; setIcon(R.drawable.vector_pvm_drawable_copy); setText(R.string.copy) })
        tabLayout.addTab(tabLayout.newTab().apply { id = R.id.replace; setIcon(R.drawable.vector_p_function_replace); setText(R.string.p_replace) })
        tabLayout.addTab(tabLayout.newTab().apply { id = R.id.reorder; setIcon(R.drawable.vector_pvm_drawable_reorder); setText(R.string.activity_editor_reorder) })
        tabLayout.addTab(tabLayout.newTab().apply { id = R.id.multi_music; setText(R.string.multi_music); setIcon(R.drawable.vector_main_multi_music) })
        tabLayout.addTab(tabLayout.newTab().apply { id = R.id.record; setText(R.string.sound_record); setIcon(R.drawable.vector_main_record) })
        tabLayout.addTab(tabLayout.newTab().apply { id = R.id.background; setText(R.string.background); setIcon(R.drawable.vector_main_background) })
    }

    override fun isSearchEnabled(): Boolean = true

    /**
     * Each call builds a new TextEditPager for the given text and returns it as the
     * StickerController.
     */
    override fun createStickerText(
        activity: BaseActivity,
        stickerView: StickerView,
        container: HeighChangeLayout,
        text: String
    ): StickerController = TextEditPager(activity, stickerView, container, text)

    override fun getTransitionSeries(): TransitionType2 = super.getTransitionSeries()

    override fun createExportPopup(activity: AppCompatActivity, onReady: Runnable?, onCancel: View.OnClickListener): BaseExportPop = super.createExportPopup(activity, onReady, onCancel)

    override fun onEditorCreated(activity: EditorActivity) = super.onEditorCreated(activity)

    override fun getAllThemeActivityClass(): Class<AllThemeActivity> = AllThemeActivity::class.java

    override fun isHdEnabled(): Boolean = super.isHdEnabled()

    override fun isMuteEnabled(): Boolean = super.isMuteEnabled()

    override fun isAnimationEnabled(): Boolean = super.isAnimationEnabled()
}
