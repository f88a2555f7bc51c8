/*
 * A Kotlin singleton that holds the editor's global mutable state. Java reads and writes it
 * directly through @JvmField fields, and Kotlin through properties. Sizes start at 720-based
 * defaults until applyConfig replaces them from the display metrics. The frame rate and its
 * derived interval change together through the FPS setter, which setFrameType uses. The many alias
 * properties have no backing field of their own, so reading or writing any of them reaches the one
 * stored pick. reset clears the picks between projects, while release clears only preview state.
 */
package config

import android.content.Context
import com.prisario.mediasdk.module.entity.FrameType
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.mediasdk.module.opengl.transition.TransitionType2
import com.prisario.mediasdk.module.opengl.transition.TransitionTypeGroup
import common.FileUtil

/**
 * The editor's shared settings: screen and preview sizes, the frame rate, and what the user has
 * picked for the project in hand (theme, particles, border, transition series, ratio).
 * Several screens read one setting under another name; those names are kept below as views of
 * the one value, so a choice made on one screen is seen on the others.
 */
object AppConfig {
    /** The app's settings as the start hands them on (StatsManager). */
    @JvmField
    val DEFAULT: AppConfig = this

    // Sizes in pixels. applyConfig fills them from the display; the editor sets the preview ones.
    @JvmField var screenWidth = 720
    @JvmField var screenHeight = 1280
    @JvmField var previewWidth = 720
    @JvmField var previewHeight = 720
    var surfaceWidth = 720
    var surfaceHeight = 720
    /** The largest size a picture is decoded at. */
    @JvmField var targetWidth = 720
    @JvmField var targetHeight = 1280

    /**
     * These aliases read targetWidth and targetHeight on every access, so they follow later
     * changes.
     */
    val maxBitmapWidth get() = targetWidth
    val maxBitmapHeight get() = targetHeight
    val maxWidth get() = targetWidth
    val maxHeight get() = targetHeight
    /**
     * The canvas size is the preview size.
     */
    val canvasWidth get() = previewWidth
    val canvasHeight get() = previewHeight

    /** Frames per second of the preview and the export; setFrameType changes it. */
    @JvmField var FRAME_RATE = 30
    /** Milliseconds between two frames at FRAME_RATE. */
    @JvmField var FRAME_INTERVAL = 1000 / FRAME_RATE
    const val MAX_FRAME_RATE = 30
    /** Time before a range's end that counts as its ending, in milliseconds. */
    const val ENDING_THRESHOLD = 100
    /** Offset of the preview clock against the renderer's, in milliseconds. */
    var startOffset = 0

    /**
     * Setting FPS also recomputes FRAME_INTERVAL by integer division: 30 gives 33 ms and 24 gives
     * 41 ms. A value of 0 throws ArithmeticException.
     */
    var FPS: Int
        get() = FRAME_RATE
        set(value) {
            FRAME_RATE = value
            FRAME_INTERVAL = 1000 / value
        }
    /**
     * Widens FRAME_INTERVAL to Long. frameTime below computes microseconds from FRAME_RATE
     * directly, for example 1000000 / 30 = 33333.
     */
    val frameInterval: Long get() = FRAME_INTERVAL.toLong()
    /** One frame's length in microseconds. */
    val frameTime: Long get() = 1_000_000L / FRAME_RATE
    /** The gap after each exported segment, one frame, in milliseconds. */
    val SEGMENT_GAP: Int get() = FRAME_INTERVAL

    @JvmStatic
    fun setFrameType(frameType: FrameType) {
        // Goes through the FPS setter, so FRAME_INTERVAL stays in step with the new frame value.
        FPS = frameType.frame
    }

    @JvmField val defaultFrame: FrameType = FrameType._30F
    const val defaultMode = 0

    @JvmField val DEFAULT_RATIO: RatioType = RatioType._9_16
    val defaultRatio: RatioType get() = DEFAULT_RATIO
    @JvmField val THEME_DEFAULT_RATIO: RatioType = RatioType._9_16
    /**
     * Read once, when the object is created, from THEME_DEFAULT_RATIO.key. It is a fixed copy, not
     * a live view.
     */
    @JvmField val themeDefaultRatio: Int = THEME_DEFAULT_RATIO.key
    @JvmField val DEFAULT_TRANSITION: TransitionType2 = TransitionType2.DEFAULT

    // What the user picked for the project in hand.
    @JvmField var currentTheme: ThemeEnum = ThemeEnum.NONE
    /**
     * themeType and the read-only names below are views of currentTheme, and writing themeType
     * writes currentTheme.
     */
    var themeType: ThemeEnum
        get() = currentTheme
        set(value) { currentTheme = value }
    val themeEnum get() = currentTheme
    val selectedThemeEnum get() = currentTheme
    val editThemeSelected get() = currentTheme
    val themeSettings get() = currentTheme

    /**
     * Nullable, starting at NONE. The three aliases below read and write this same field.
     */
    var particleType: GlobalParticles? = GlobalParticles.NONE
    var globalParticles: GlobalParticles?
        get() = particleType
        set(value) { particleType = value }
    val currentParticles get() = particleType
    var selectedParticles: GlobalParticles?
        get() = particleType
        set(value) { particleType = value }
    var selectedParticle: GlobalParticles?
        get() = particleType
        set(value) { particleType = value }

    /** The picked border; without a pick, the default one. */
    var innerBorder: InnerBorder? = null
        get() = field ?: InnerBorder.getDefault()
    /**
     * Reads through innerBorder's getter, so it also yields the default border when nothing is
     * picked. Writing null through selectedInnerBorder brings back that default.
     */
    val currentInnerBorder get() = innerBorder
    var selectedInnerBorder: InnerBorder?
        get() = innerBorder
        set(value) { innerBorder = value }

    /**
     * selectedSeries, currentTransitionSeries and selectedTransition all reach this one field.
     */
    var transitionSeries: TransitionType2? = TransitionType2.DEFAULT
    var selectedSeries: TransitionType2?
        get() = transitionSeries
        set(value) { transitionSeries = value }
    var currentTransitionSeries: TransitionType2?
        get() = transitionSeries
        set(value) { transitionSeries = value }
    val selectedTransition get() = transitionSeries
    /** A transition group picked before the transition screen opens; UNSET once applied. */
    var pendingTransition: TransitionTypeGroup = TransitionTypeGroup.UNSET

    /**
     * Starts at DEFAULT_RATIO, the same value reset restores.
     */
    var ratioType: RatioType = DEFAULT_RATIO
    val currentRatio get() = ratioType

    /** Where the preview stood when a photo editor opened, in milliseconds. */
    var playPosition = 0

    /** Theme resource folder and picture file suffix of the cover particles. */
    @JvmField var resourcePath = ""
    @JvmField var fileSuffix = ".png"

    /** Downloads of stickers show their progress dialog. */
    @JvmField var showDownloadDialog = true

    /**
     * Any theme other than NONE counts as theme mode, which also makes isSingleAudioMode true.
     */
    fun isThemeMode() = currentTheme != ThemeEnum.NONE
    /**
     * These answers are fixed, and nothing in this object changes them.
     */
    fun isSimpleMode() = false
    fun isZoomHidden() = false
    /** A theme brings its own single audio track. */
    fun isSingleAudioMode() = isThemeMode()
    /** The theme ad placement is off (as in RatioDialogHost). */
    fun isAdEnabled() = false
    /** A picked song starts playing at once. */
    fun isAutoPlay() = true
    /** The next video's decoder is made ready before it shows. */
    fun isNextVideoPreload() = true

    /** Particle sizes scale with the preview; 1 at 720 pixels wide. */
    @JvmStatic
    fun getSizeScale(): Float = previewWidth / 720f

    /** Base particle size in pixels: 70 at 720 pixels wide. */
    @JvmStatic
    fun getBaseSize(): Float = 70f * getSizeScale()

    /** Reads the display's size, runs at start (AppContext.init). */
    fun applyConfig(context: Context) {
        // Sizes come from the current display metrics. For example, a 1080 × 2340 display gives
        // targets of 1080 × 2340 and a square preview and surface of 1080 × 1080.
        val metrics = context.resources.displayMetrics
        screenWidth = metrics.widthPixels
        screenHeight = metrics.heightPixels
        targetWidth = screenWidth
        targetHeight = screenHeight
        surfaceWidth = screenWidth
        // Surface and preview are square at the screen width, whatever the screen height.
        surfaceHeight = screenWidth
        previewWidth = screenWidth
        previewHeight = screenWidth
        // getRootPath ends with a separator, so "Download" becomes a folder inside the app root.
        // This line also needs AppContext to be ready.
        resourcePath = FileUtil.getRootPath() + "Download"
    }

    /** Clears the picks, so the next project starts from none. */
    fun reset() {
        // Setting innerBorder to null makes its getter hand out the default border again.
        currentTheme = ThemeEnum.NONE
        particleType = GlobalParticles.NONE
        innerBorder = null
        transitionSeries = TransitionType2.DEFAULT
        pendingTransition = TransitionTypeGroup.UNSET
        ratioType = DEFAULT_RATIO
    }

    /** Drops what the preview held once the export takes over. */
    fun release() {
        // Picks such as theme and ratio survive release; only reset clears them.
        playPosition = 0
        pendingTransition = TransitionTypeGroup.UNSET
    }
}
