/*
 * Drives themed playback and rendering of a list of media items. Playback commands go to an inner
 * ThemePlayController. Each drawFrame renders the current theme action, an optional prepared next
 * action and particles into an offscreen framebuffer texture, which the GlRenderer then composites
 * using the returned status. Opening-credit items that carry a PAG composition take their own
 * path: a PAGPlayer renders into a dedicated texture, which drawCrossfade blurs in two passes and
 * overlays. currentIndex, currentItem, nextAction, the theme and particle managers and the
 * framebuffer ids are shared between seek/switch calls and render calls, and setItems must precede
 * initialize and drawFrame because both dereference mediaConfig.
 */
package com.prisario.mediasdk.module.playControl

import android.graphics.Bitmap
import android.opengl.GLES20
import android.util.Log
import com.prisario.mediasdk.common.utils.FrameLogger
import com.prisario.mediasdk.common.utils.FramebufferUtils
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.mediasdk.common.utils.MatrixUtils
import com.prisario.mediasdk.module.entity.BGInfo
import com.prisario.mediasdk.module.entity.DoodleItem
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.MediaItemOpenCredit
import com.prisario.mediasdk.module.entity.MediaMatrix
import com.prisario.mediasdk.module.entity.PhotoMediaItem
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.mediacodec.MediaClipper
import com.prisario.mediasdk.module.opengl.GlRenderer
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter
import com.prisario.mediasdk.module.opengl.filter.BlurFilter
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.mediasdk.module.opengl.particle.PAGNoBgParticle
import com.prisario.mediasdk.module.opengl.particle.ParticleGroup
import com.prisario.mediasdk.module.opengl.theme.ThemeFactory
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus
import com.prisario.mediasdk.module.opengl.theme.action.BaseTimeThemeExample
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2
import com.prisario.mediasdk.module.opengl.theme.action.ThemeTimeAction
import app.theme.ActionRegistry
import com.prisario.mediasdk.module.opengl.theme.base.DefaultThemeManager
import app.theme.MipmapProvider
import app.theme.ThemeBase
import com.prisario.mediasdk.module.opengl.theme.base.ThemeManager
import config.AppConfig
import org.libpag.PAGComposition
import org.libpag.PAGPlayer
import org.libpag.PAGSurface
import app.filter.factory.TextureLoader

/**
 * Implements PlayController around an inner ThemePlayController and a GlRenderer; the optional
 * listener gets onFrameReady after frames are refreshed outside the normal draw loop.
 */
class ThemePlayController2(private val listener: PlayCallback?) : PlayController {
    /**
     * Created lazily by updateCurrentFrame on the first credit item and kept until switchTheme,
     * releaseResources or releaseAll clears it; while it exists, getPreviousIndex is shifted down
     * by one.
     */
    private var pagPlayer: PAGPlayer? = null
    /**
     * GL texture the PAG surface draws into; -1 until a credit item has been prepared.
     */
    private var creditTexture = -1
    /**
     * Draws the unblurred credit texture on top of the blurred background in drawCrossfade.
     */
    private var creditFilter: BackgroundFilter? = null
    /**
     * Blur pass that reads the framebuffer texture and draws it to the current target after the
     * horizontal pass.
     */
    private var creditBlurV: BlurFilter? = null
    /**
     * First blur pass; it reads creditTexture and writes into textureIds[0].
     */
    private var creditBlurH: BlurFilter? = null
    /**
     * Action captured in switchToItem for any item except index 0; drawn by
     * drawVideoTranLastTexture while the inner player is transitioning.
     */
    private var transitionAction: ThemeAction2? = null
    /**
     * Action built ahead for the item after getPreviousIndex in prepareNextItem; it is drawn over
     * the current action only while that action reports OUT.
     */
    private var nextAction: ThemeAction2? = null
    private var bitmaps: List<Bitmap>? = null
    private var mediaItems: List<MediaItem> = ArrayList()
    private var mediaConfig: MediaConfig? = null
    private var renderer: GlRenderer? = GlRenderer()
    private var mediaPlayer: ThemePlayController? = ThemePlayController()
    /**
     * Number of offscreen colour textures; only textureIds[0] is bound to the framebuffer in the
     * shown draw paths.
     */
    private val textureCount = 2
    private val textureIds = IntArray(textureCount)
    /**
     * Single offscreen framebuffer, regenerated on every surface change and theme switch.
     */
    private val framebufferIds = IntArray(1)
    /**
     * Replaced in init by the original matrix flipped per MatrixUtils.flip's flags, then handed to
     * the particle manager in updateCurrentFrame.
     */
    private var matrix = FloatArray(16)
    private var themeManager: ThemeManager? = null
    /**
     * Called with the current index once a seek or item switch has been issued.
     */
    var frameListener: ((Int) -> Unit)? = null
    /**
     * Hands runnables to the render thread; when null, postToRender drops its work and
     * switchToItem runs everything inline.
     */
    private var runnableDispatcher: ((Runnable) -> Unit)? = null
    /**
     * One-shot flag copied to the inner player's isPreviewFlag at initialize and then cleared.
     */
    private var forceRefresh = false
    private var viewWidth = 0
    private var viewHeight = 0
    /**
     * Full surface size used for clearing; the view size and offsets describe the drawn area
     * inside it.
     */
    private var surfaceWidth = 0
    private var surfaceHeight = 0
    private var offsetX = 0
    private var offsetY = 0
    private var skipTheme = false
    private var currentItem: MediaItem? = null
    /**
     * Result of the last onSurfaceChanged comparison, used there to choose between refreshing
     * particles and seeking to the start.
     */
    private var sizeChanged = false
    /**
     * Status returned by the last renderFrame, forwarded to the renderer.
     */
    private var status: ActionStatus = ActionStatus.ENTER
    /**
     * Set by startExport and cleared by clearBorder; while set, a size change does not reset
     * playback to the start.
     */
    private var transitioning = false

    /**
     * Written by seek and switch calls and read inside runnables posted to the render thread, so
     * writes must be visible across threads.
     */
    @Volatile
    private var currentIndex = 0
    private var particleManager: ParticleGroup? = null

    init {
        // Hands this controller and the callback listener to the inner player before any other
        // call reaches it.
        mediaPlayer!!.attach(this, listener)
        matrix = MatrixUtils.getOriginalMatrix()
        MatrixUtils.flip(matrix, false, true)
        // Routes the renderer's outer-transition progress to the current theme manager, whichever
        // manager is installed at that time.
        renderer?.setOuterTransitionListener(::outerTransitionRender)
        renderer?.setOuterTransitionLastListener(::outerTransitionRenderLast)
        renderer?.setVideoTranLastListener(::drawVideoTranLastTexture)
    }

    fun setBorder(innerBorder: InnerBorder?) {
        if (renderer != null) {
            renderer!!.setBorder(innerBorder)
        }
    }

    fun startPlayback() {
        mediaPlayer?.enableDualSurface(true)
        mediaPlayer?.prepareCurrentPlayer(true)
    }

    fun setInnerBorder(innerBorder: InnerBorder) {
        if (renderer != null) {
            renderer!!.setInnerBorder(innerBorder)
            renderer!!.setRenderMode(0)
        }
    }

    override fun setVolume(volume: Float) {
        if (mediaPlayer != null) {
            mediaPlayer!!.setVolume(volume)
        }
    }

    fun setGlobalParticles(globalParticles: GlobalParticles?) {
        if (renderer != null) {
            renderer!!.setGlobalParticles(globalParticles)
        }
    }

    fun setDoodleItems(items: List<DoodleItem>?, animate: Boolean) {
        if (renderer != null) {
            renderer!!.setDoodles(items, animate)
        }
    }

    /**
     * Recreates the theme for the current config and surface. The framebuffer is reallocated
     * first, the manager gets its mipmaps before onSurfaceChanged and onAttached, and playback is
     * reset to item 0 at time 0 when there are items.
     */
    fun rebuildTheme() {
        setupFramebuffer(viewWidth, viewHeight)

        themeManager = ThemeFactory.createManager()
        themeManager?.initialize()

        if (themeManager is MipmapProvider && bitmaps != null) {
            (themeManager as MipmapProvider).setWidgetMipmaps(bitmaps)
        }

        themeManager?.onSurfaceChanged(offsetX, offsetY, viewWidth, viewHeight, surfaceWidth, surfaceHeight)
        themeManager?.onAttached()

        if (themeManager is ActionRegistry) {
            val base = themeManager as ActionRegistry
            base.setBackground(mediaConfig?.bgInfo)
        }

        // A particle group exists only when the theme type declares no particle type; otherwise
        // particleManager is null and every particle call below is skipped.
        particleManager = if (AppConfig.themeType.particleType == null) ThemeFactory.createParticleGroup() else null
        particleManager?.initialize()

        renderer?.initialize()
        // Must follow particleManager creation, because updateParticles picks its PAG particle
        // from the new group's children.
        updateParticles()
        renderer?.setGlobalParticles(mediaConfig?.globalParticles)

        renderer?.onSurfaceChanged(offsetX, offsetY, viewWidth, viewHeight, surfaceWidth, surfaceHeight)
        renderer?.clearTransition()
        particleManager?.onSurfaceChanged(0, 0, viewWidth, viewHeight, surfaceWidth, surfaceHeight)
        // Releases all inner players so the following seek starts from a clean state.
        resetPlayerState()

        if (!ListUtils.isEmpty(mediaItems)) {
            seekToPair(Pair(0, 0), true)
            seekToStart()
        }
    }

    /**
     * Tears down the current theme, credit resources, players and any prepared next action, then
     * builds a new manager for the same surface. Requires a non-empty mediaItems list, because it
     * reads mediaItems[0] and seeks to item 0 at time 0.
     */
    fun switchTheme(config: MediaConfig?, currentBitmaps: List<Bitmap>?) {
        themeManager?.onDestroy()
        particleManager?.onDestroy()
        pagPlayer?.release()
        pagPlayer = null
        creditFilter?.onDestroy()
        creditFilter = null
        stopPlayer()
        releaseCurrentAction()
        setupFramebuffer(viewWidth, viewHeight)

        val manager = ThemeFactory.createManager()
        themeManager = manager
        if (manager is MipmapProvider) {
            // The bitmaps are stored only when the new manager is a MipmapProvider, so later
            // rebuilds reuse them.
            bitmaps = currentBitmaps
            if (currentBitmaps != null) {
                manager.setWidgetMipmaps(currentBitmaps)
            }
        }
        themeManager?.initialize()
        themeManager?.onSurfaceChanged(offsetX, offsetY, viewWidth, viewHeight, surfaceWidth, surfaceHeight)
        themeManager?.onAttached()
        if (themeManager is ActionRegistry) {
            (themeManager as ActionRegistry).setBackground(config?.bgInfo)
        }

        particleManager = if (AppConfig.themeType.particleType == null) ThemeFactory.createParticleGroup() else null
        particleManager?.initialize()
        updateParticles()
        // Global particles come from AppConfig here; the passed config supplies only the
        // background.
        renderer?.setGlobalParticles(AppConfig.globalParticles)
        renderer?.onSurfaceChanged(offsetX, offsetY, viewWidth, viewHeight, surfaceWidth, surfaceHeight)
        renderer?.clearTransition()
        particleManager?.onSurfaceChanged(0, 0, viewWidth, viewHeight, surfaceWidth, surfaceHeight)
        mediaPlayer?.isPreviewFlag = true

        currentIndex = 0
        currentItem = mediaItems[0]
        mediaPlayer?.seekTo(Pair(0, 0), Triple(true, false, true), { frameListener?.invoke(0) })
    }

    /**
     * forExport selects dual-surface mode in the inner player; the clipper callback receives frame
     * times until clearBorder removes it.
     */
    fun startExport(forExport: Boolean, listener: MediaClipper.FrameTimeListener?) {
        transitioning = true
        mediaPlayer?.enableDualSurface(forExport)
        mediaPlayer?.setClipperCallback(listener)
    }

    /**
     * Frees GL-side theme and credit resources while keeping the renderer and inner player, then
     * hands the stored bitmaps back to a MipmapProvider manager.
     */
    override fun releaseResources() {
        themeManager?.recycle()
        if (themeManager is MipmapProvider && bitmaps != null) {
            (themeManager as MipmapProvider).setWidgetMipmaps(bitmaps)
        }
        if (pagPlayer != null) {
            pagPlayer!!.release()
        }
        pagPlayer = null
        if (creditFilter != null) {
            creditFilter!!.onDestroy()
        }
        creditFilter = null
    }

    /**
     * Scans every item and stops at the first video; an empty list gives false. Its result feeds
     * setGlobalTime in initialize.
     */
    fun hasVideo(): Boolean {
        for (i in mediaItems.indices) {
            if (mediaItems[i].isVideo) {
                return true
            }
        }
        return false
    }

    fun setRunnableDispatcher(dispatcher: ((Runnable) -> Unit)?) {
        runnableDispatcher = dispatcher
    }

    /**
     * Passes the renderer the last PAGNoBgParticle among the particle group's children, for
     * example PAGy from [A, PAGx, PAGy], or null when there is no group. When the config's global
     * particles are PAG-based, the renderer's particle is left as is.
     */
    fun updateParticles() {
        if (renderer != null) {
            var pagParticle: PAGNoBgParticle? = null
            val effects = particleManager?.children
            if (effects != null) {
                for (effect in effects) {
                    // isAssignableFrom also accepts subclasses of PAGNoBgParticle.
                    if (PAGNoBgParticle::class.java.isAssignableFrom(effect.javaClass)) {
                        pagParticle = effect as PAGNoBgParticle
                    }
                }
                val config: MediaConfig? = mediaConfig
                val particles: GlobalParticles? = config?.globalParticles

                // Global PAG particles leave the renderer's particle unchanged
                if (particles != null && particles.isPagParticle) {
                    return
                }
                renderer!!.setPagParticle(pagParticle)
                return
            } else {
                renderer!!.setPagParticle(null)
            }
        }
    }

    /**
     * Creates the current item's MediaMatrix or overwrites its fields, then asks the render thread
     * to rebuild and announce the frame. With no current item nothing is stored, but the redraw is
     * still posted.
     */
    override fun updateMediaMatrix(scale: Float, originalX: Int, originalY: Int, afterX: Int, afterY: Int) {
        if (currentItem?.mediaMatrix == null) {
            currentItem?.mediaMatrix = MediaMatrix(scale, originalX, originalY, afterX, afterY)
        } else {
            // Parameter names map across: originalX/Y set the offsets and afterX/Y set the origin.
            currentItem!!.mediaMatrix.setScale(scale)
            currentItem!!.mediaMatrix.setOffsetX(originalX)
            currentItem!!.mediaMatrix.setOffsetY(originalY)
            currentItem!!.mediaMatrix.setOriginX(afterX)
            currentItem!!.mediaMatrix.setOriginY(afterY)
        }
        postToRender {
            updateCurrentFrame()
            listener?.onFrameReady()
        }
    }

    /**
     * True only for managers that implement ActionRegistry; updateCurrentFrame uses the same test
     * to choose its preparation path.
     */
    override fun isOpenglTheme(): Boolean {
        return themeManager is ActionRegistry
    }

    fun clearBorder() {
        transitioning = false
        mediaPlayer?.setClipperCallback(null)
    }

    /**
     * Throws for an index outside mediaItems, because currentItem is read before the seek is
     * issued.
     */
    override fun playAt(index: Int, time: Int, previewFlag: Boolean) {
        currentIndex = index
        currentItem = mediaItems[currentIndex]
        mediaPlayer?.seekTo(Pair(index, time), Triple(previewFlag, true, false), { frameListener?.invoke(currentIndex) })
    }

    override fun onPlayComplete() {
        // Posted so the reset touches GL state on the render thread; without a dispatcher nothing
        // happens.
        postToRender { seekToStart() }
    }

    /**
     * Drops the prepared next action so the following seekTo prepares the current and next items
     * again.
     */
    fun resetNextAction(time: Long) {
        if (nextAction != null) {
            nextAction?.onDestroy()
            nextAction = null
        }
        seekTo(time)
    }

    fun playAtWithCallback(index: Int, time: Int, previewFlag: Boolean, callback: Boolean) {
        currentIndex = index
        currentItem = mediaItems[currentIndex]
        mediaPlayer?.seekTo(Pair(index, time), Triple(previewFlag, true, false), { frameListener?.invoke(currentIndex) }, callback)
    }

    /**
     * fromStart goes to the inner player as the third seek flag; the first two flags are false
     * here.
     */
    fun seekToPair(seekPair: Pair<Int, Int>, fromStart: Boolean) {
        currentIndex = seekPair.first
        currentItem = mediaItems[currentIndex]
        if (mediaPlayer != null) {
            mediaPlayer!!.seekTo(seekPair, Triple(false, false, fromStart), { frameListener?.invoke(currentIndex) })
        }
    }

    /**
     * Clamps position over duration to at most 1.0, e.g. 1500 of 3000 gives 0.5 and 4000 of 3000
     * gives 1.0. With a duration of 0, a positive position yields Infinity, which clamps to 1.0,
     * while 0/0 yields NaN, which passes the clamp.
     */
    fun calculateProgress(position: Int, duration: Long): Double {
        val progress = position.toDouble() / duration
        return if (progress > 1) 1.0 else progress
    }

    fun stopPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer!!.stopPlayer()
        }
    }

    /**
     * Only acts when a next action exists: it is destroyed, and the inner player's pre-prepared
     * next player is released and cleared with it.
     */
    fun releaseCurrentAction() {
        if (nextAction != null) {
            nextAction?.onDestroy()
            nextAction = null
            if (mediaPlayer != null) {
                mediaPlayer!!.getNextPlayer()?.release()
            }
            if (mediaPlayer != null) {
                mediaPlayer!!.setNextPlayer(null)
            }
        }
    }

    /**
     * The inner player receives the list even when it is null; the theme manager only receives a
     * non-null list.
     */
    override fun setBitmaps(currentBitmaps: List<Bitmap>?) {
        bitmaps = currentBitmaps
        mediaPlayer?.setPreviewBitmaps(currentBitmaps)
        if (themeManager is MipmapProvider && bitmaps != null) {
            (themeManager as MipmapProvider).setWidgetMipmaps(bitmaps)
        }
    }

    /**
     * Registered in init as the renderer's last-frame callback for video transitions. Only while
     * the inner player is transitioning, the transition action is fed a -1 video texture, the
     * player texture is refreshed, and the action is drawn into the fbo/texture pair the renderer
     * supplies.
     */
    fun drawVideoTranLastTexture(fbo: Int, texture: Int) {
        if (mediaPlayer?.isTransitioning() == true) {
            if (transitionAction != null) {
                transitionAction!!.drawVideoFrame(-1)
            }
            if (mediaPlayer != null) {
                mediaPlayer!!.refreshTexture()
            }
            FramebufferUtils.bind(fbo, texture)
            if (transitionAction != null) {
                transitionAction!!.drawFrame()
            }
            FramebufferUtils.unbind()
        }
    }

    /**
     * Changes the background of an ActionRegistry theme and then redraws from the start, because
     * the current frame was prepared with the old background.
     */
    override fun updateBackgroundAndReset(bgInfo: BGInfo?) {
        if (themeManager is ActionRegistry) {
            val base = themeManager as ActionRegistry
            base.setBackground(bgInfo)
        }
        seekToStart()
        renderer?.setRenderMode(0)
    }

    /**
     * Deletes the previous framebuffer and textures before generating new ones, so repeated
     * surface changes do not leak GL objects; the default framebuffer is bound again afterwards.
     */
    private fun setupFramebuffer(width: Int, height: Int) {
        releaseFramebuffer()

        GLES20.glGenFramebuffers(1, framebufferIds, 0)
        createTextures(width, height)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
    }

    /**
     * Allocates two RGBA textures of the view size with no initial pixel data. Clamp-to-edge
     * wrapping and linear, non-mipmap filtering keep them complete in GLES 2.0 even at
     * non-power-of-two sizes, since no mipmap levels are ever uploaded.
     */
    private fun createTextures(width: Int, height: Int) {
        GLES20.glGenTextures(textureCount, textureIds, 0)

        if (textureIds[0] == -1) {
            GLES20.glGenTextures(textureCount, textureIds, 0)
        }

        for (i in 0 until textureCount) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i])
            GLES20.glTexImage2D(
                GLES20.GL_TEXTURE_2D,
                0,
                GLES20.GL_RGBA,
                width,
                height,
                0,
                GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE,
                null
            )

            // Set texture parameters
            GLES20.glTexParameteri(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_WRAP_S,
                GLES20.GL_CLAMP_TO_EDGE
            )
            GLES20.glTexParameteri(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_WRAP_T,
                GLES20.GL_CLAMP_TO_EDGE
            )
            GLES20.glTexParameteri(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MAG_FILTER,
                GLES20.GL_LINEAR
            )
            GLES20.glTexParameteri(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MIN_FILTER,
                GLES20.GL_LINEAR
            )
        }
    }

    /**
     * After deletion every texture slot is set to -1, the value createTextures checks after
     * generating.
     */
    private fun releaseFramebuffer() {
        GLES20.glDeleteFramebuffers(1, framebufferIds, 0)
        GLES20.glDeleteTextures(textureCount, textureIds, 0)

        for (i in 0 until textureCount) {
            textureIds[i] = -1
        }
    }

    /**
     * Builds the inner player, renderer, particle group and theme manager on the GL thread.
     * mediaConfig must already be set through setItems. Custom themes always use
     * DefaultThemeManager. The surface-dependent setup is left to onSurfaceChanged.
     */
    override fun initialize() {
        GLLifecycle.setCreated()
        mediaPlayer?.isPreviewFlag = forceRefresh
        mediaPlayer?.initialize()
        renderer?.initialize()

        particleManager =
            if (AppConfig.themeType.particleType == null) ThemeFactory.createParticleGroup() else null
        particleManager?.initialize()

        themeManager = if (mediaConfig!!.isCustomTheme) {
            DefaultThemeManager()
        } else {
            ThemeFactory.createManager()
        }

        // Global-time themes are told whether any item is a video before they initialize.
        if (isGlobalTimeTheme()) {
            (themeManager as ThemeBase).setGlobalTime(hasVideo())
        }

        // Mipmaps are handed over before themeManager.initialize, so the theme can use them during
        // setup.
        if (themeManager is MipmapProvider && bitmaps != null) {
            (themeManager as MipmapProvider).setWidgetMipmaps(bitmaps)
        }

        themeManager?.initialize()

        if (themeManager is ActionRegistry) {
            val theme = themeManager as ActionRegistry
            theme.setBackground(mediaConfig?.bgInfo)
        }

        updateParticles()
        renderer?.setGlobalParticles(mediaConfig?.globalParticles)
        forceRefresh = false

        GLLifecycle.reset()
    }

    fun setPlaybackSpeed(speed: Float) {
        if (mediaPlayer != null) {
            mediaPlayer!!.setSpeed(speed)
        }
    }

    override fun getProgress(): Int {
        return if (mediaPlayer != null) mediaPlayer!!.playbackPosition else 0
    }

    override fun setMute(mute: Boolean) {
        mediaPlayer?.resumeIfVisible(mute)
    }

    /**
     * The triple holds the item index, the player position and the renderer time. With a
     * dispatcher, the inner player is switched on the calling thread and the renderer and frame
     * work is posted. Without one, everything runs inline and the renderer gets the item before
     * the frame listener fires.
     */
    fun switchToItem(nextTriple: Triple<Int, Long, Long>, preview: Boolean) {
        currentIndex = nextTriple.first
        currentItem = mediaItems[currentIndex]

        // Item 0 keeps whatever transitionAction was captured before.
        if (currentIndex != 0) {
            transitionAction = themeManager?.getAction()
        }

        val dispatcher = runnableDispatcher
        if (dispatcher != null) {
            mediaPlayer?.switchToItem(currentIndex, preview)
            mediaPlayer?.setPositionOnly(nextTriple.second)
            dispatcher.invoke(Runnable {
                frameListener?.invoke((currentIndex))
                renderer?.setItem(mediaItems.get(currentIndex), currentIndex, nextTriple.third)
                updateCurrentFrame()
                // Photos have no decoder frames to drive a redraw, so in preview the action draws
                // a preview frame and the listener is notified at once.
                if (preview && currentItem is PhotoMediaItem) {
                    themeManager?.let { it1 -> it1.getAction()?.drawFramePreview() }
                    notifyFrameReady()
                }
            })
        } else {
            mediaPlayer?.switchToItem(currentIndex, preview)
            mediaPlayer?.setPositionOnly(nextTriple.second)
            renderer?.setItem(mediaItems.get(currentIndex), currentIndex, nextTriple.third)
            frameListener?.invoke((currentIndex))
            updateCurrentFrame()
            if (preview && currentItem is PhotoMediaItem) {
                themeManager?.let { it1 -> it1.getAction()?.drawFramePreview() }
                notifyFrameReady()
            }
        }
    }

    fun getThemeManager(): ThemeManager? {
        return themeManager
    }

    override fun onSurfaceChanged(
        offsetX: Int,
        offsetY: Int,
        viewWidth: Int,
        viewHeight: Int,
        surfaceWidth: Int,
        surfaceHeight: Int
    ) {
        GLLifecycle.setSurfaceChanged()
        val oldWidth = this.viewWidth
        val oldHeight = this.viewHeight
        // Each side is compared with its old value, so only a change of width or height marks the
        // size as changed for this surface change.
        sizeChanged = oldWidth != viewWidth || oldHeight != viewHeight
        this.viewWidth = viewWidth
        this.viewHeight = viewHeight
        this.surfaceWidth = surfaceWidth
        this.surfaceHeight = surfaceHeight
        this.offsetX = offsetX
        this.offsetY = offsetY
        // The framebuffer is reallocated on every call, even when the size is unchanged.
        setupFramebuffer(viewWidth, viewHeight)
        mediaPlayer?.onSurfaceChanged(offsetX, offsetY, viewWidth, viewHeight, surfaceWidth, surfaceHeight)
        renderer?.onSurfaceChanged(offsetX, offsetY, viewWidth, viewHeight, surfaceWidth, surfaceHeight)
        // Same size or an export in progress: only the particle binding is refreshed. A changed
        // size outside export instead falls to seekToStart below, which rebuilds the frame. For
        // example, 1080x1920 repeated refreshes particles, while 1080x1920 to 720x1280 seeks to
        // the start.
        if (!sizeChanged || transitioning) {
            updateParticles()
        }
        themeManager?.onSurfaceChanged(offsetX, offsetY, viewWidth, viewHeight, surfaceWidth, surfaceHeight)
        themeManager?.onAttached()
        particleManager?.onSurfaceChanged(0, 0, viewWidth, viewHeight, surfaceWidth, surfaceHeight)
        if (sizeChanged && !transitioning) {
            seekToStart()
        }
        // The current item's crop matrix is reapplied because the renderer was just reconfigured
        // for the new size.
        val item = currentItem
        if (item != null) {
            renderer?.setMediaMatrix(item.mediaMatrix)
        }
        GLLifecycle.reset()
    }

    override fun getVideoPosition(): Int {
        return if (mediaPlayer != null) mediaPlayer!!.playerPositionMs else 0
    }

    /**
     * Render mode 0 is set before the listener is told, the same mode used after setInnerBorder
     * and background resets.
     */
    fun notifyFrameReady() {
        renderer?.setRenderMode(0)
        listener?.onFrameReady()
    }

    // While a credit PAG player exists, the theme index lags one item behind
    fun getPreviousIndex(): Int {
        // Example: currentIndex 3 with a credit player gives 2, and currentIndex 0 gives -1, which
        // is clamped to 0.
        var index: Int = currentIndex
        if (pagPlayer != null) {
            index -= 1
        }
        if (index < 0) {
            index = 0
        }
        return index
    }

    fun setPlayerActive(active: Boolean) {
        mediaPlayer?.setActive(active)
    }

    /**
     * indexOf yields -1 for a null item or one not in the list; seekTo later treats that index as
     * item 0.
     */
    fun setCurrentItem(item: MediaItem?) {
        currentItem = item
        renderer?.setMediaMatrix(item?.mediaMatrix)
        currentIndex = mediaItems.indexOf(currentItem)

        mediaPlayer?.setCurrentItem(currentItem)
    }

    /**
     * Prepares whatever the next draw needs for currentItem. A credit item gets its PAG player,
     * texture and blur filters. Otherwise the theme prepares the item, either through its own path
     * or through prepareNextItem, which also pre-builds the following action.
     */
    fun updateCurrentFrame() {
        if (currentItem is MediaItemOpenCredit && (currentItem as MediaItemOpenCredit).creditPagFile != null) {
            val currentFile: PAGComposition = (currentItem as MediaItemOpenCredit).creditPagFile
            // Texture and surface are sized from the first credit composition shown; later credit
            // items reuse them and only swap the composition.
            if (pagPlayer == null) {
                creditTexture = TextureLoader.createTexture(currentFile.width(), currentFile.height())
                pagPlayer = PAGPlayer()
                val currentSurface: PAGSurface = PAGSurface.FromTexture(creditTexture, currentFile.width(), currentFile.height())
                pagPlayer?.setSurface(currentSurface)
            }
            pagPlayer?.setComposition(currentFile)

            // The filters are created once, sized for the first credit composition and the view
            // size at that time.
            if (creditFilter == null) {
                creditFilter = BackgroundFilter().apply { create() }
                creditFilter?.adapterVertex(currentFile.width(), currentFile.height(), viewWidth, viewHeight)

                creditBlurH = BlurFilter.create(25).setHorizontal(1.5f).setEnabled(true)
                creditBlurV = BlurFilter.create(25).setVertical(1.5f).setEnabled(true)

                creditBlurH?.create()
                creditBlurH?.onSizeChanged(viewWidth, viewHeight)
                creditBlurH?.configure(currentFile.width(), currentFile.height(), 0, viewWidth, viewHeight)

                creditBlurV?.create()
                creditBlurV?.onSizeChanged(viewWidth, viewHeight)
                creditBlurV?.configure(currentFile.width(), currentFile.height(), 0, viewWidth, viewHeight)
            }
            creditFilter?.setTextureId(creditTexture)
        } else {
            // Managers that are not ActionRegistry either prepare themselves, when ThemeFactory
            // says the theme handles its own frames, or go through prepareNextItem with the
            // particle group synchronised to the current index.
            if (themeManager !is ActionRegistry && !skipTheme) {
                renderer?.setPagDuration(currentItem!!.getPagDuration())
                if (ThemeFactory.handlesOwnFrames(AppConfig.themeType)) {
                    themeManager?.prepare(renderer, currentItem, getPreviousIndex())
                    themeManager?.setItems(mediaItems, getPreviousIndex())
                } else {
                    try {
                        prepareNextItem()
                    } catch (e: Exception) {
                        Log.e("ThemeError", "errorTheme: " + AppConfig.themeType.enumName)
                    }
                    particleManager?.setCurrentIndex(currentIndex)
                    particleManager?.setMatrix(matrix)
                }
            } else {
                themeManager?.let { val theme = it
                    try {
                        theme.prepare(renderer, currentItem, getPreviousIndex())
                        // For a non-zero pagDuration on any item after the first that is not a
                        // transition exit, the duration is replaced by the action's enterTime
                        // before it goes to the renderer.
                        if (currentItem != null && currentItem!!.pagDuration != 0L && (!currentItem!!.isTransitionExit && currentIndex != 0)) {
                            currentItem!!.pagDuration = theme.getAction()!!.enterTime
                        }
                        renderer?.setPagDuration(currentItem!!.getPagDuration())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    fun seekToStart() {
        seekTo(0)
    }

    /**
     * Clears the whole surface to a grey whose level is bgColor, restricts drawing to the view,
     * renders the theme into textureIds[0] and lets the renderer composite that texture according
     * to the returned status.
     */
    override fun drawFrame(duration: Int) {
        GLLifecycle.renderFrameBegin()
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight)
        GLES20.glClearColor(mediaConfig!!.bgColor, mediaConfig!!.bgColor, mediaConfig!!.bgColor, 1.0f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
        GLES20.glViewport(0, 0, viewWidth, viewHeight)

        status = renderFrame(duration)
        renderer?.setActiveTexture(textureIds[0])

        renderer?.renderStatus(status, duration)

        GLLifecycle.reset()
    }

    /**
     * Draws a credit item: the PAG composition is advanced to time over the item duration, blurred
     * horizontally into textureIds[0], blurred vertically to the current target at the view
     * offset, then drawn sharp on top. updateCurrentFrame must already have run for a credit item,
     * because the blur filters are dereferenced without checks.
     */
    fun drawCrossfade(time: Int) {
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight)
        GLES20.glClearColor(mediaConfig!!.bgColor, mediaConfig!!.bgColor, mediaConfig!!.bgColor, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
        FrameLogger.logFrame()

        pagPlayer?.setProgress(calculateProgress(time, currentItem!!.getDuration()))
        pagPlayer?.flush()

        FramebufferUtils.bind(framebufferIds[0], textureIds[0])
        creditBlurH!!.setTextureId(creditTexture)
        creditBlurH!!.draw()
        FramebufferUtils.unbind()

        GLES20.glViewport(0, 0, viewWidth, viewHeight)
        GLES20.glViewport(offsetX, offsetY, viewWidth, viewHeight)

        creditBlurV!!.setTextureId(textureIds[0])
        creditBlurV!!.draw()

        creditFilter?.draw()
    }

    fun resetTheme() {
        themeManager?.reset()
    }

    /**
     * Tells the renderer which item and time to show, falling back to item 0 when currentIndex is
     * out of range (for example -1), then re-prepares the frame. updateCurrentFrame runs even for
     * an empty list.
     */
    fun seekTo(time: Long) {
        if (!mediaItems.isEmpty()) {
            try {
                var index: Int = currentIndex
                val max: Int = mediaItems.size
                val item = if (currentIndex in 0..<max) {
                    mediaItems[currentIndex]
                } else {
                    index = 0
                    mediaItems[0]
                }

                renderer?.setItem(item, index, time)
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
            }
        }
        updateCurrentFrame()
    }

    /**
     * Releases all inner players and seeks item 0 to startMs with no completion callback.
     * currentItem is changed only when there are items.
     */
    fun restart(startMs: Int) {
        mediaPlayer?.releaseAll()
        mediaPlayer?.seekTo(
            Pair(0, startMs),
            Triple(true, false, false),
            { },
            false
        )
        currentIndex = 0
        renderer?.clearTransition()
        if (!mediaItems.isEmpty()) {
            currentItem = mediaItems[0]
        }
    }

    /**
     * Frees theme, particle, framebuffer and credit resources but keeps the renderer and inner
     * player, so initialize and onSurfaceChanged can rebuild on them.
     */
    fun releaseAll() {
        renderer?.resetPending()
        themeManager?.onDestroy()
        particleManager?.onDestroy()
        releaseFramebuffer()
        themeManager = null
        pagPlayer?.release()
        pagPlayer = null
        creditFilter?.onDestroy()
        creditFilter = null
    }

    /**
     * Unlike releaseAll, this also destroys the renderer and the inner player. With mediaPlayer
     * set to null, every forwarding method afterwards becomes a no-op.
     */
    override fun onDestroy() {
        mediaPlayer?.onDestroy()
        renderer?.onDestroy()

        themeManager?.onDestroy()

        particleManager?.onDestroy()
        releaseFramebuffer()
        mediaPlayer = null
        themeManager = null
        pagPlayer?.release()
        creditFilter?.onDestroy()
    }

    fun setCurrentTime(time: Long) {
        mediaPlayer?.updatePosition(time)
    }

    fun outerTransitionRender(time: Int) {
        themeManager?.setOuterProgress(time)
    }

    fun outerTransitionRenderLast(time: Int) {
        themeManager?.setOuterLastProgress(time)
    }

    fun setRenderingEnabled(enabled: Boolean) {
        renderer?.setRenderingEnabled(enabled)
    }

    /**
     * Render mode 2 is set before switching to position 0 of the chosen item.
     */
    fun jumpToItem(currentIndex2: Int, preview: Boolean) {
        currentIndex = currentIndex2
        renderer?.setRenderMode(2)
        switchToItem(Triple(currentIndex2, 0L, 0L), preview)
    }

    /**
     * Seeks near the end of the item: 600 before its end, or halfway for items shorter than 600.
     * For example, 5000 gives 4400 and 400 gives 200. The player is marked paused before the seek
     * and resumed afterwards.
     */
    fun previewItem(currentIndex2: Int) {
        val seekTime: Long = if (mediaItems[currentIndex2].finalDuration < 600) {
            mediaItems[currentIndex2].finalDuration / 2
        } else {
            mediaItems[currentIndex2].finalDuration - 600
        }
        mediaPlayer?.setPausedState(true)
        playAt(currentIndex2, seekTime.toInt(), true)
        mediaPlayer?.resume()
    }

    override fun stopAudio() {
        if (mediaPlayer != null) {
            mediaPlayer!!.stopAudio()
        }
    }

    /**
     * Clears the surface as drawFrame does, then passes the strength to the current theme action;
     * nothing is drawn here.
     */
    override fun setFilterStrength(strength: Float, list: List<String>?, flag: Boolean) {
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight)
        GLES20.glClearColor(mediaConfig!!.bgColor, mediaConfig!!.bgColor, mediaConfig!!.bgColor, 1.0f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
        GLES20.glViewport(0, 0, viewWidth, viewHeight)
        themeManager?.getAction()?.setFilterStrength(strength)
    }

    override fun pause() {
        if (mediaPlayer != null) {
            mediaPlayer!!.pause()
        }
    }

    override fun resume() {
        if (mediaPlayer != null) {
            mediaPlayer!!.resume()
        }
    }

    fun setForceRefresh(forceRefresh2: Boolean) {
        forceRefresh = forceRefresh2
    }

    /**
     * Uses the pre-built nextAction for the current item when it exists, is past item 0, is not a
     * ThemeTimeAction and already has a texture; otherwise the manager prepares the item from
     * scratch. It then builds the action for index + 1, unless that item is a credit, and preloads
     * its decoder when it is a video.
     */
    private fun prepareNextItem() {
        val index = getPreviousIndex()
        val next = nextAction
        if (index > 0 && next != null && next !is ThemeTimeAction && next.getTexture() != -1) {
            themeManager?.setAction(nextAction)
            themeManager?.prepareWithAction(nextAction, index)
        } else {
            themeManager?.prepare(renderer, currentItem, index)
        }
        // Example: with 4 items and index 1, the action for item 2 is built; at index 3 nothing is
        // built.
        if (index < mediaItems.size - 1) {
            val nextIndex = index + 1
            if (mediaItems[nextIndex] !is MediaItemOpenCredit) {
                nextAction = themeManager?.createAction(mediaItems[nextIndex], nextIndex)
                if (index < mediaItems.size - 1 && mediaItems[nextIndex].isVideo && nextAction != null) {
                    mediaPlayer?.prepareNextVideo(mediaItems[nextIndex] as VideoMediaItem)
                }
            }
        }
    }

    /**
     * Renders one frame into textureIds[0] and returns the theme's status, or STAY when no action
     * exists and nothing is drawn. Video textures are updated and handed to the current action
     * first. The next action receives its texture only while the current action is OUT.
     */
    private fun renderFrame(time: Int): ActionStatus {
        if (ListUtils.isNull(themeManager?.getAction())) {
            return ActionStatus.STAY
        }
        themeManager?.setTime(time)
        mediaPlayer?.updateTexture()
        themeManager?.drawVideoFrame(mediaPlayer!!.getCurrentTextureId())
        if (nextAction != null) {
            if (themeManager?.getAction()?.getStatus() == ActionStatus.OUT) {
                nextAction?.drawVideoFrame(mediaPlayer!!.getNextTextureId())
            }
        }

        // Global-time themes draw their whole timeline and the particles in one pass, skipping the
        // background, next-action and overlay steps below.
        if (isGlobalTimeTheme()) {
            FramebufferUtils.bind(framebufferIds[0], textureIds[0])
            (themeManager as ThemeBase).drawFrame(time)
            particleManager?.draw()
            FramebufferUtils.unbind()
            return themeManager?.getAction()?.getStatus() ?: ActionStatus.STAY
        }

        FramebufferUtils.bind(framebufferIds[0], textureIds[0])
        themeManager?.drawBackground()
        themeManager?.drawFrame(time)
        if (nextAction != null) {
            val actionStatus = themeManager?.getAction()?.getStatus()
            // The next action is drawn over the current one during OUT, except on the last item.
            if (actionStatus == ActionStatus.OUT && currentIndex != mediaItems.size - 1) {
                mediaPlayer?.updateNextTexture()
                nextAction?.drawFrame()
            }
        }
        themeManager?.prepareFrame()
        themeManager?.drawOverlay(time)
        particleManager?.draw()
        FramebufferUtils.unbind()

        val manager = themeManager
        if (manager is ActionRegistry) {
            return manager.getActionStatus()
        }
        return ActionStatus.STAY
    }

    override fun resetPlayerState() {
        if (mediaPlayer != null) {
            mediaPlayer!!.releaseAll()
        }
    }

    /**
     * Item 0 seeks the theme to the raw time; later items add the theme type's endOffset. When the
     * current action is OUT, the next action is placed at the time left in the item, e.g.
     * finalDuration 5000 and position 4600 give 400.
     */
    override fun applySeek(seekPair: Pair<Int, Int>, seekFlags: Triple<Boolean, Boolean, Boolean>) {
        val seekTime: Int = if (seekPair.first == 0) seekPair.second else seekPair.second +
            AppConfig.themeType.endOffset

        themeManager?.seekTo(seekTime)

        if (nextAction != null) {
            if (themeManager?.getAction()
                    ?.getStatus() === ActionStatus.OUT
            ) {
                val localTime: Int =
                    (currentItem!!.getFinalDuration() - (seekPair.second).toLong()).toInt()
                nextAction?.seek(localTime)
            }
        }
    }

    /**
     * Replaces the item list only; mediaConfig keeps its previous value and is passed again to the
     * inner player.
     */
    fun onMediaChanged(currentItems: List<MediaItem>) {
        mediaItems = currentItems
        mediaPlayer?.setItems(currentItems, mediaConfig)
    }

    /**
     * Must run before initialize, because initialize, drawFrame and the clear calls dereference
     * mediaConfig.
     */
    fun setItems(currentItems: List<MediaItem>, currentDoodles: List<DoodleItem>?, currentConfig: MediaConfig) {
        mediaItems = currentItems

        mediaConfig = currentConfig
        mediaPlayer?.setItems(currentItems, currentConfig)

        renderer?.setDoodles(currentDoodles, false)

        renderer?.setBorder(currentConfig.innerBorder)
    }

    /**
     * Without a dispatcher the runnable is silently dropped.
     */
    fun postToRender(runnable: Runnable) {
        if (runnableDispatcher != null) {
            runnableDispatcher!!.invoke(runnable)
        }
    }

    /**
     * When no PAG particle is supplied, updateParticles first takes one from the particle group,
     * then the renderer gets the supplied pair.
     */
    fun setParticleEffect(group: ParticleGroup?, pag: PAGNoBgParticle?) {
        if (pag == null) {
            updateParticles()
        }
        renderer?.setParticleGroup(group, pag)
    }

    /**
     * time requests a redraw from the start after the background change.
     */
    fun updateBackground(bgInfo: BGInfo?, time: Boolean) {
        if (themeManager is ActionRegistry) {
            val registry = themeManager as ActionRegistry
            registry.setBackground(bgInfo)
        }
        if (time) {
            seekToStart()
        }
    }

    /**
     * Ignored unless the seek targets the current item and the first flag is set. It releases the
     * theme, drops the prepared next action, re-prepares and redraws at the seek position, and
     * notifies the listener when the second flag is set.
     */
    override fun seekAndRender(
        seekPair: Pair<Int, Int>,
        renderFlags: Triple<Boolean, Boolean, Boolean>
    ) {
        if (currentIndex != seekPair.first || !renderFlags.first) return

        themeManager?.release()

        releaseCurrentAction()
        seekTo(seekPair.second.toLong())
        themeManager?.onAttached()

        if (renderFlags.first) {
            var remain = seekPair.second

            // Skip the items that end before the seek position
            for (item in mediaItems) {
                // Example: durations [3000, 2000, 4000] with position 4000 remove 3000 and stop at
                // the second item, leaving 1000. Items of duration 0 reach the next check and are
                // passed over without changing the remainder.
                if (item.finalDuration != 0L && item.finalDuration <= remain) {
                    remain -= item.finalDuration.toInt()
                    continue
                }
                if (item.finalDuration <= remain) {
                    remain -= item.finalDuration.toInt()
                    continue
                }
                break
            }

            // Global-time actions are moved to the remaining time; other themes just draw a
            // preview frame.
            if (isGlobalTimeTheme()) {
                themeManager?.prepareFrame()
                (themeManager?.getAction() as BaseTimeThemeExample).seekToTime(remain)
            } else {
                themeManager?.getAction()?.drawFramePreview()
            }
        }

        applySeek(seekPair, renderFlags)

        if (renderFlags.second) {
            listener?.onFrameReady()
        }
    }

    /**
     * Every ThemeBase manager counts as a global-time theme, and the casts elsewhere depend on
     * this test.
     */
    fun isGlobalTimeTheme(): Boolean {
        return themeManager is ThemeBase
    }

    /**
     * Reports the inner player's transitioning state, or false once onDestroy has cleared the
     * player.
     */
    fun isVideoPlaying(): Boolean {
        return if (mediaPlayer != null) mediaPlayer!!.isTransitioning() else false
    }
}
