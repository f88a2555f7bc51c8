/*
 * Renders each frame of a media slideshow with OpenGL ES 2.0, passing the current source texture
 * through offscreen passes and then drawing the result to the screen. One framebuffer is reused by
 * attaching different slots of a five-texture pool: slot 0 holds the outgoing (preview) image,
 * slot 1 the incoming image during a transition, slots 2 and 3 are surfaces for the transition and
 * particle PAG players, and slot 4 holds the finished frame. render picks a normal or transition
 * path from the state field and the action status, and both paths end in renderCurrentFrame, which
 * adds doodles, PAG particles and particle groups. onSizeChanged must run before rendering,
 * because it allocates the pool and re-points the PAG surfaces at the new textures.
 */
package com.prisario.mediasdk.module.opengl

import adjust.AdjustFilterChain
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.opengl.GLES20
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.mediasdk.common.utils.FramebufferUtils
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.mediasdk.common.utils.MatrixUtils
import com.prisario.mediasdk.module.entity.DoodleItem
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.MediaMatrix
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter
import com.prisario.mediasdk.module.opengl.filter.DoodleFilter
import com.prisario.mediasdk.module.opengl.filter.FilterUtils
import com.prisario.mediasdk.module.opengl.filter.TextureFilter
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.mediasdk.module.opengl.particle.PAGNoBgParticle
import com.prisario.mediasdk.module.opengl.particle.PAGOneBgParticle
import com.prisario.mediasdk.module.opengl.particle.ParticleGroup
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus
import com.prisario.mediasdk.module.opengl.transition.PAGLocalTwoTransitionFilter
import com.prisario.mediasdk.module.opengl.transition.PAGTransitionFilter
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter
import com.prisario.mediasdk.module.opengl.transition.TransitionType
import com.prisario.mediasdk.module.opengl.transition.TransitionType2
import com.prisario.mediasdk.module.playControl.ParticleEffect
import config.AppConfig
import ads2.AppContext
import app.filter.factory.TextureLoader
import java.lang.reflect.InvocationTargetException
import org.libpag.PAGPlayer
import org.libpag.PAGSurface
import app.resources.ResourceIds

/**
 * 页面渲染类
 */
class GlRenderer : ParticleEffect {

    private val kind = 1

    /**
     * Size of the offscreen render area; every texture in the pool is allocated at this size.
     */
    private var width = 0
    private var height = 0
    /**
     * Larger area handed to particle groups and PAG transitions, separate from the render area.
     */
    private var wholeWidth = 0
    private var wholeHeight = 0
    /**
     * Screen offset of the final draw; it is ignored when fullScreen is set.
     */
    private var viewX = 0
    private var viewY = 0

    private var fullScreen = false
    private var mediaMatrix: MediaMatrix? = null
    private var particleEffect: ParticleGroup? = null

    private var innerBorderFilter: BackgroundFilter? = null
    /**
     * Selected global particle preset; setParticles decides from it whether a PAG particle or a
     * ParticleGroup is used.
     */
    private var particles: GlobalParticles? = GlobalParticles.NONE
    private var particle: PAGNoBgParticle? = null
    /**
     * Default PAG particle from setDefaultParticle; a PAG particle is restored to it when a
     * ParticleGroup replaces the PAG one.
     */
    private var pendingParticle: PAGNoBgParticle? = null
    private var innerBorder: InnerBorder = InnerBorder.getDefault()

    private var currentIndex = 0
    private var mediaItem: MediaItem? = null

    /**
     * Single framebuffer object; each pass attaches a different texture from the pool to it.
     */
    private val framebuffers = IntArray(1)
    private val textureCount = 5
    private val textures = IntArray(textureCount)
    private val doodleFilter = DoodleFilter()
    private val baseFilter: FilterUtils = TextureFilter()
    private val originalMatrix = MatrixUtils.getOriginalMatrix()
    /**
     * copyOf keeps originalMatrix unflipped, because MatrixUtils.flip changes the array it is
     * given.
     */
    private val flipXMatrix = originalMatrix.copyOf().also { MatrixUtils.flip(it, true, false) }
    private val flipYMatrix = MatrixUtils.getOriginalMatrix().also { MatrixUtils.flip(it, false, true) }
    private val flipXYMatrix = MatrixUtils.getOriginalMatrix().also { MatrixUtils.flip(it, true, true) }

    /**
     * Render state read by render: -1 draws once and restores lastState, 0 renders normally once
     * and moves to 1, 2 renders normally until the action status leaves ENTER, and any other value
     * may take the transition path.
     */
    private var state = 0
    private var lastState = 0

    /**
     * Source texture of the next frame; both render paths overwrite it with a pool texture after
     * their first pass.
     */
    private var textureId = 0
    private var outputTexture = 0

    private var frameCallback: ((Int) -> Unit)? = null
    private var afterFrameCallback: ((Int) -> Unit)? = null
    private var textureCallback: ((Int, Int) -> Unit)? = null

    private var transitionFilter: TransitionFilter? = null
    private var transitionType: TransitionType? = null
    /**
     * Frame time at which the current transition began, set by setMediaItem; both transition
     * progress values are measured from it.
     */
    private var transitionStartTime = 0L
    private var transitionDuration = 0L
    private var pagProgress = 0.0

    private var transitionPlayerFilter: FilterUtils? = null
    private var transitionPlayer: PAGPlayer? = null
    private var pagPlayer: PAGPlayer? = null
    private var particleFilter: FilterUtils? = null
    private var particleDuration = 0L
    /**
     * Built and registered with TransitionType2.register each time a GlRenderer is constructed.
     */
    private val series3Transition = TransitionType2("SERIES3", -3, ResourceIds.transitionSeries3, arrayOf(TransitionType.CIRCLE_ROTATE, TransitionType.WHOLE_ZOOM, TransitionType.OVAL_ZOOM, TransitionType.BLUR, TransitionType.SHAKE, TransitionType.SHADE_SPLIT, TransitionType.SHADE_SPLIT_RE, TransitionType.SHADE_PLUS, TransitionType.SHADE_PLUS_RE, TransitionType.SHADE_RANDOMBAR))
            .also { TransitionType2.register.invoke(it) }

    @JvmField
    val series4Transition = TransitionType2("SERIES4", -4, ResourceIds.transitionSeries4, arrayOf(TransitionType.SHADE_SPLIT,
            TransitionType.MOVE_PUSH_T, TransitionType.MOVE_PUSH_T,
            TransitionType.MOVE_PUSH_R, TransitionType.ROTATE_AXIS_Y,
            TransitionType.MOVE_PUSH_B, TransitionType.MOVE_PUSH_B,
            TransitionType.MOVE_PUSH_L, TransitionType.MOVE_PUSH_L,
            TransitionType.SHADE_SPLIT_RE))
            .also { TransitionType2.register.invoke(it) }

    /**
     * Records the path the last frame took: 0 for normal, 1 for transition.
     */
    private var renderMode = 0

    private var adjustFilter: AdjustFilterChain? = null

    fun setState(state: Int) {
        this.state = state
    }

    /**
     * Prepares the renderer for a new media item, and the order of steps matters. First the
     * transition filter is chosen and reset. Next the current source is drawn into textures[0] as
     * the outgoing image. Then the transition start time is recorded, any PAG player is set up,
     * and last the item's adjust filters are loaded.
     */
    fun setMediaItem(mediaItem: MediaItem, index: Int, startTime: Long) {
        setMediaMatrix(mediaItem.mediaMatrix)

        currentIndex = index
        this.mediaItem = mediaItem

        // Drops a transition filter left over from an earlier item when neither the renderer nor
        // the new item defines one.
        if (transitionType == null && mediaItem.transitionFilter == null && transitionFilter != null) {
            transitionFilter = null
        }

        if (mediaItem.transitionFilter != null) {
            transitionFilter = mediaItem.transitionFilter
            // A PAG transition without a loaded file is replaced by a plain TransitionFilter, so a
            // missing file still gives a working transition.
            if (transitionFilter is PAGTransitionFilter) {
                if ((transitionFilter as PAGTransitionFilter).pagFile == null) {
                    transitionFilter = TransitionFilter()
                }
            }
            transitionFilter?.create()
            transitionFilter?.onSizeChanged(width, height)
        }

        if (transitionFilter != null) {
            transitionFilter?.updateProgress(0f)
            transitionFilter?.resetProperty()
        }

        // Copies the texture now in textureId into textures[0], which becomes the preview
        // (outgoing) image passed to PAG transitions below.
        FramebufferUtils.bind(framebuffers[0], textures[0])
        baseFilter.setTextureId(textureId)
        drawBaseTexture()

        FramebufferUtils.unbind()


        transitionStartTime = startTime
        AnalyticsTracker.getDefault()
        when (transitionFilter) {
            is PAGTransitionFilter -> {
                if ((transitionFilter as PAGTransitionFilter).pagFile == null) {
                    AnalyticsTracker.getDefault()
                } else {
                    // The item's PAG duration is filled in only once, the first time this
                    // transition is applied to it; dividing by 1000 converts the file duration to
                    // the units used here.
                    if (mediaItem.pagDuration == 0L) {
                        mediaItem.pagDuration = (transitionFilter as PAGTransitionFilter).pagFile!!.duration() / 1000
                    }
                }
                // Creates the transition player and its slot-2 surface only if none exists yet;
                // the player's composition is then replaced by this transition's file.
                initTransitionPlayer(width, height)
                (transitionFilter as PAGTransitionFilter).setWholeWh(wholeWidth, wholeHeight)
                transitionFilter?.setPreviewTextureId(textures[0])
                transitionFilter?.setTextureId(textures[1])
                transitionPlayer?.setComposition((transitionFilter as PAGTransitionFilter).pagFile)

                (transitionFilter as PAGTransitionFilter).pagTransitionPrepare()

                // Local two-image PAG transitions draw once right away, so their first frame is
                // ready before render is called.
                if (PAGLocalTwoTransitionFilter::class.java.isAssignableFrom(transitionFilter?.javaClass!!)) {
                    (transitionFilter as PAGTransitionFilter).pagTransitionDraw()
                }
            }
        }


        if (!ListUtils.isEmpty(mediaItem.adjustFilters)) {
            // The adjust chain is created lazily at the current size. Setting null below leaves
            // the chain in place but makes both render paths skip it.
            if (adjustFilter == null) {
                adjustFilter = AdjustFilterChain().also { it.onSizeChanged(width, height) }
            }
            adjustFilter?.setAdjustFilters(mediaItem.adjustFilters)
        } else {
            adjustFilter?.setAdjustFilters(null)
        }
    }

    /**
     * Normal path. The first pass copies textureId into textures[0] with a Y flip, and the adjust
     * chain may then process it. The second pass draws the result into textures[4].
     * renderCurrentFrame then puts textures[4] on screen.
     */
    private fun renderNormal(time: Int) {
        renderMode = 0
        baseFilter.setMatrix(flipYMatrix)
        FramebufferUtils.bind(framebuffers[0], textures[0])
        baseFilter.setTextureId(textureId)
        GLES20.glViewport(0, 0, width, height)
        baseFilter.draw()
        FramebufferUtils.unbind()

        // From here on textureId points at textures[0], so the next frame reuses this copy unless
        // setTextureId supplies a new source.
        textureId = textures[0]
        outputTexture = textureId

        if (adjustFilter != null && !ListUtils.isEmpty(adjustFilter!!.adjustFilters)) {
            adjustFilter!!.setInputTexture(textureId)
            outputTexture = adjustFilter!!.outputTexture
        }

        baseFilter.setTextureId(outputTexture)
        FramebufferUtils.bind(framebuffers[0], textures[4])
        // Mirrored items use the XY flip. Otherwise the flipYMatrix from the first pass stays set.
        if (mediaMatrix?.isMirror == true) {
            baseFilter.setMatrix(flipXYMatrix)
        }
        GLES20.glViewport(0, 0, width, height)
        baseFilter.draw()
        // Runs while textures[4] is still bound, so anything the listener draws goes into the
        // finished frame beneath the inner border.
        frameCallback?.invoke(time)

        // The inner border overlay is drawn only when a border other than the default is set.
        if (InnerBorder.getDefault() != innerBorder) {
            innerBorderFilter?.draw()
        }

        FramebufferUtils.unbind()
        outputTexture = textures[4]

        renderCurrentFrame(time)
    }

    /**
     * Draws the finished frame to the default framebuffer. Doodles are drawn over outputTexture
     * first, then any PAG particle is played into textures[3] and drawn on top, then any
     * ParticleGroup is drawn, and afterFrameCallback runs last.
     */
    private fun renderCurrentFrame(time: Int) {
        doodleFilter.setTextureId(outputTexture)
        doodleFilter.drawDoodles(time)
        baseFilter.setTextureId(doodleFilter.outputTexture)
        // With fullScreen the origin is (0, 0); otherwise the frame is drawn at viewX/viewY. The
        // size is always width × height.
        GLES20.glViewport(if (fullScreen) 0 else this.viewX, if (fullScreen) 0 else this.viewY, this.width, this.height)
        baseFilter.setMatrix(originalMatrix)

        if (mediaItem is VideoMediaItem || mediaItem == null) {
            // A video item's crop vertices replace the default ones before the draw.
            if ((mediaItem as? VideoMediaItem)?.cropTexture != null) {
                baseFilter.setTexturVertex((mediaItem as? VideoMediaItem)?.cropTexture!!)
            }
        }
        baseFilter.draw()

        if (particle !== null && particle?.pagFile != null) {
            // The particle loops over its own length. For example, with a 2000 ms composition,
            // time 4500 gives progress 0.25. A composition shorter than 1 ms stays at the start.
            particleDuration = particle!!.pagFile!!.duration() / 1000L
            pagPlayer?.progress = if (particleDuration > 0) (time % particleDuration * 1f / particleDuration).toDouble() else 0.0

            if (particle == null || particle is PAGOneBgParticle) {
                (particle as? PAGOneBgParticle)?.replaceTexture(drawFrameToTexture())
            }
            // flush renders the PAG frame into textures[3], the surface that particleFilter draws.
            pagPlayer?.flush()
            GLES20.glViewport(if (fullScreen) 0 else this.viewX, if (fullScreen) 0 else this.viewY, this.width, this.height)
            particleFilter?.draw()
        }

        //draw particle effect
        particleEffect?.run {
            setDrawMatrix(flipYMatrix)
            drawParticles()
        }

        afterFrameCallback?.invoke(time)
    }


    /**
     * Transition path. The incoming source is drawn into textures[1], optionally through the
     * adjust chain, and becomes the transition's second texture. The transition is then drawn into
     * textures[4] over the preview in textures[0].
     */
    private fun renderTransition(time: Int) {
        renderMode = 1

        transitionFilter?.setPreviewTextureId(textures[0])

        // Passes the framebuffer and textures[0] to the listener, so the caller can render the
        // outgoing image into the preview slot before the transition is drawn.
        textureCallback?.invoke(framebuffers[0], textures[0])

        baseFilter.setTextureId(textureId)
        baseFilter.setMatrix(flipYMatrix)

        if (mediaMatrix?.isMirror == true) {
            baseFilter.setMatrix(flipXYMatrix)
        }

        FramebufferUtils.bind(framebuffers[0], textures[1])
        GLES20.glViewport(0, 0, width, height)
        baseFilter.draw()
        FramebufferUtils.unbind()

        // The next frame reads the incoming image from textures[1].
        textureId = textures[1]

        if (adjustFilter != null && !ListUtils.isEmpty(adjustFilter!!.adjustFilters)) {
            adjustFilter!!.setInputTexture(textureId)
            transitionFilter?.setTextureId(adjustFilter!!.outputTexture)
        } else {
            transitionFilter?.setTextureId(textureId)
        }



        FramebufferUtils.bind(framebuffers[0], textures[4])
        GLES20.glViewport(0, 0, width, height)

        renderTransitionFrame(time)

        frameCallback?.invoke(time)

        if (InnerBorder.getDefault() != innerBorder) {
            innerBorderFilter?.draw()
        }
        FramebufferUtils.unbind()
        outputTexture = textures[4]


        renderCurrentFrame(time)
    }

    /**
     * Draws whatever texture baseFilter currently holds into textures[4] with a Y flip and returns
     * that texture id. The previous contents of textures[4] are overwritten.
     */
    fun drawFrameToTexture(): Int {
        FramebufferUtils.bind(framebuffers[0], textures[4])
        GLES20.glViewport(0, 0, width, height)
        baseFilter.setMatrix(flipYMatrix)
        baseFilter.draw()
        FramebufferUtils.unbind()
        return textures[4]
    }

    /**
     * Releases particle, base and transition resources, both PAG players and the texture pool.
     * Unlike onDestroy, it leaves the doodle and inner border filters in place.
     */
    fun release() {
        particleEffect?.onDestroy()
        baseFilter.onDestroy()
        transitionPlayerFilter?.onDestroy()
        transitionFilter?.onDestroy()

        pagPlayer?.release()
        pagPlayer = null

        transitionPlayer?.release()
        transitionPlayer = null

        releaseFramebuffers()
    }

    override fun onDestroy() {
        innerBorderFilter?.let {
            it.onDestroy()
            innerBorderFilter = null
        }
        particleEffect?.onDestroy()
        baseFilter.onDestroy()
        transitionPlayerFilter?.onDestroy()
        doodleFilter.onDestroy()
        transitionFilter?.onDestroy()

        pagPlayer?.release()
        pagPlayer = null
        transitionPlayer?.release()
        transitionPlayer = null

        releaseFramebuffers()
    }

    override fun onPause() {

    }

    /**
     * Stores the new geometry and reallocates the framebuffer and textures. The old textures are
     * deleted, so the PAG player surfaces are rebuilt on the new slot-2 and slot-3 textures.
     */
    override fun onSizeChanged(viewX: Int, viewY: Int, width: Int, height: Int, wholeWidth: Int, wholeHeight: Int) {
        this.width = width
        this.height = height
        this.wholeWidth = wholeWidth
        this.wholeHeight = wholeHeight
        this.viewX = viewX
        this.viewY = viewY

        innerBorderFilter?.onSizeChanged(width, height)
        particleEffect?.setDrawArea(0, 0, width, height, wholeWidth, wholeHeight)
        particleEffect?.setDrawArea(viewX, viewY, width, height, wholeWidth, wholeHeight)
        doodleFilter.setDrawArea(viewX, viewY, width, height)
        initFramebuffers(width, height)

        // An existing transition player is kept only while a PAG transition is active; otherwise
        // it is released.
        if (transitionPlayer != null) {
            if (transitionFilter is PAGTransitionFilter) {
                setTransitionSurface(width, height)
            } else {
                transitionPlayer?.release()
                transitionPlayer = null
            }
        }


        if (particle !== null && particle?.pagFile != null) {
            // initParticlePlayer returns true when it created a player, which has already set its
            // surface. An existing player only needs its surface re-pointed.
            if (!initParticlePlayer(this.width, this.height)) {
                setParticleSurface(this.width, this.height)
            }
        } else {
            // With no PAG particle the player is released, so it is built again when a particle is
            // next set.
            pagPlayer?.release()
            pagPlayer = null
        }
        adjustFilter?.onSizeChanged(width, height)
    }

    fun resetIndex() {
        currentIndex = 0
    }

    fun setMediaMatrix(mediaMatrix: MediaMatrix?) {
        this.mediaMatrix = mediaMatrix
    }

    fun setFullScreen(fullScreen: Boolean) {
        this.fullScreen = fullScreen
    }

    fun setFrameListener(callback: ((Int) -> Unit)?) {
        this.frameCallback = callback
    }

    fun setTextureId(id: Int) {
        this.textureId = id
    }

    fun setAfterFrameListener(callback: ((Int) -> Unit)?) {
        this.afterFrameCallback = callback
    }

    fun setTextureListener(callback: ((Int, Int) -> Unit)?) {
        this.textureCallback = callback
    }

    /**
     * erase is passed straight to the doodle filter together with the list.
     */
    fun setDoodles(list: List<DoodleItem>?, erase: Boolean) {
        AnalyticsTracker.getDefault()
        doodleFilter.setDoodles(list, erase)
    }

    fun setTransitionDuration(duration: Long) {
        this.transitionDuration = duration
    }

    /**
     * 设置内框
     */
    fun setInnerBorder(innerBorder: InnerBorder?) {
        innerBorder?.let { this.innerBorder = innerBorder }
    }

    /**
     * Switches between a ParticleGroup and a PAG particle; the previous group is destroyed in
     * either case. A null pagParticle selects the group path and clears the PAG particle unless it
     * is the pending default.
     */
    fun setParticleEffect(particle: ParticleGroup?, pagParticle: PAGNoBgParticle?) {
        particleEffect?.onDestroy()
        if (pagParticle == null) {
            particleEffect = particle
            particle?.prepare()
            particle?.setDrawArea(0, 0, width, height, width, height)

            if (this.particle != pendingParticle) {
                this.particle = null
            }
        } else {
            particleEffect = null
            this.particle = pagParticle
            pendingParticle = null
            // When a player already exists it gets the new composition and surface. A newly
            // created player has both set already.
            if (!initParticlePlayer(width, height)) {
                pagPlayer!!.setComposition(this.particle!!.pagFile)
                setParticleSurface(width, height)
            }

        }
    }

    /**
     * A particle without a loaded file is ignored completely. Null clears only the pending default
     * and keeps the current particle.
     */
    fun setDefaultParticle(pagParticle: PAGNoBgParticle?) {
        if (pagParticle != null && pagParticle.pagFile == null) {
            return
        }
        pendingParticle = pagParticle
        if (pagParticle != null) {
            particle = pagParticle
            if (!initParticlePlayer(width, height)) {
                pagPlayer!!.setComposition(particle!!.pagFile)
                setParticleSurface(width, height)
            }
        }
    }

    /**
     * Null is ignored. A preset with a particle class and an existing file on disk becomes a PAG
     * particle built by reflection. Any other preset becomes a ParticleGroup from its creator.
     */
    fun setParticles(newParticles: GlobalParticles?) {
        if (newParticles != null) {
            particles = newParticles

            if (newParticles.transitionClass != null && FileUtils.exists(newParticles.savePath)) {
                // The class must have a (Boolean, String) constructor. Any of the caught
                // reflection errors leaves the PAG particle null after printing the stack trace.
                val particle = try {
                    newParticles.transitionClass!!.getConstructor(Boolean::class.java, String::class.java)
                            .newInstance(newParticles.isOnline, newParticles.savePath) as PAGNoBgParticle
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                    null
                } catch (e: InstantiationException) {
                    e.printStackTrace()
                    null
                } catch (e: InvocationTargetException) {
                    e.printStackTrace()
                    null
                } catch (e: NoSuchMethodException) {
                    e.printStackTrace()
                    null
                }

                pendingParticle = null
                this.particle = particle

                particleEffect?.onDestroy()
                particleEffect = null

                // Only an existing player takes the new composition; no player is created here.
                this.particle?.let { pagPlayer?.setComposition(it.pagFile) }
            } else {
                particleEffect = newParticles.creator.invoke()
                particleEffect?.prepare()
                // The group path restores the pending default PAG particle, which may be null.
                particle = pendingParticle
            }
        }
    }

    /**
     * Replaces the border and rebuilds its filter. The old bitmap is recycled first. The
     * onSizeChanged call runs the size listener, which loads the new border bitmap.
     */
    fun setInnerBorder4Engine(innerBorder: InnerBorder) {
        this.innerBorder = innerBorder
        if (innerBorderFilter != null) {
            if (innerBorderFilter!!.bitmap != null) {
                innerBorderFilter!!.bitmap.recycle()
            }
        }

        innerBorderFilter?.onDestroy()
        innerBorderFilter = null
        createInnerBorderFilter()
        innerBorderFilter?.onSizeChanged(width, height)
        innerBorderFilter?.setVertex(innerBorderFilter?.cube)
    }

    /**
     * Creates the GL filters. innerBorderFilter gets no texture until a later onSizeChanged runs
     * its listener.
     */
    override fun onCreate() {
        innerBorderFilter?.onDestroy()
        particleEffect?.onDestroy()
        createInnerBorderFilter()
        doodleFilter.create()
        baseFilter.create()
        transitionPlayerFilter?.create()
    }

    fun drawBaseTexture() {
        baseFilter.setMatrix(flipYMatrix)
        GLES20.glViewport(0, 0, width, height)
        baseFilter.draw()
    }

    /**
     * Branches are checked in order. A transition is drawn when a transition filter exists, the
     * status is ENTER and the item index is not 0, or always when the status is AlWAY_TRAN.
     * Example: index 0 with ENTER renders normally.
     */
    override fun render(rendererStatus: ActionStatus, time: Int) {
        if (state == -1) {
            // Redraws with whatever texture and matrix baseFilter last held, into the currently
            // bound target.
            baseFilter.draw()
            state = lastState
        } else if (state == 0) {
            state = 1
            renderNormal(time)
        } else if (state == 2) {
            renderNormal(time)
            if (rendererStatus != ActionStatus.ENTER) {
                state = 1
            }
        } else if (currentIndex != 0 && rendererStatus == ActionStatus.ENTER && transitionFilter != null || rendererStatus == ActionStatus.AlWAY_TRAN) {
            renderTransition(time)
        } else {
            renderNormal(time)
        }
    }

    /**
     * Sets the progress of the shader transition and then, for PAG transitions, the progress of
     * the transition player. A time earlier than the start restarts the transition at that time.
     */
    fun renderTransitionFrame(time: Int) {
        transitionFilter?.setMatrix(originalMatrix)
        if (time - transitionStartTime < 0) {
            transitionStartTime = time.toLong()
        }

        // Example: start 1000, time 1500, offset 0, duration 1000 gives 0.5. Values above 1 are
        // clamped to 1; there is no lower clamp.
        var progress = (time + AppConfig.startOffset - transitionStartTime) / transitionDuration.toFloat()
        if (progress > 1.0f) {
            progress = 1.0f
        }

        transitionFilter?.setProgress(progress)
        transitionFilter?.draw()

        if (transitionFilter is PAGTransitionFilter) {
            if (transitionDuration == 0L) {
                // A zero duration is taken from the PAG file, divided by 1000 into the units used
                // for time.
                transitionDuration = (transitionFilter as PAGTransitionFilter).pagFile!!.duration() / 1000
            }
            if (time - transitionStartTime < 0) {
                transitionStartTime = time.toLong()
            }
            // Example: start 1000, duration 800, time 1400 gives 400 % 800 / 800 = 0.5. At time
            // 1800 the modulo gives 0, but the check below holds progress at 1.0.
            pagProgress = ((time - transitionStartTime) % transitionDuration * 1f / transitionDuration).toDouble()
            if ((time - transitionStartTime) * 1f / transitionDuration >= 1f) {
                pagProgress = 1.0
            }
            transitionPlayer?.run {
                setProgress(pagProgress)
                flush()
            }

            transitionPlayerFilter?.setMatrix(flipYMatrix)
            // Draws the player's slot-2 texture over the transition inside the bound textures[4].
            transitionPlayerFilter!!.draw()
        }
    }

    /**
     * Builds the border filter and loads its bitmap whenever its size changes. The border chosen
     * when the listener runs is used, not the one set at creation time.
     */
    private fun createInnerBorderFilter() {
        innerBorderFilter = BackgroundFilter()
        innerBorderFilter!!.create()
        innerBorderFilter?.setOnSizeChangedListener { newWidth, newHeight ->
            if (newWidth > 0 && newHeight > 0) {
                // The default border gets a transparent bitmap at the new size, so the overlay
                // draws nothing.
                val bitmap: Bitmap? = if (InnerBorder.getDefault() == innerBorder) {
                    val emptyBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888)
                    Canvas(emptyBitmap).drawColor(Color.TRANSPARENT)
                    emptyBitmap
                } else if (innerBorder.getSourceType() == 0) {
                    val path = innerBorder.getPath(AppConfig.ratioType, width, height)
                    TextureLoader.loadAssetBitmap(AppContext.getInstance().context, path.substring(22, path.length))
                } else {
                    BitmapFactory.decodeFile(innerBorder.getPath(AppConfig.ratioType, width, height))
                }
                // A bitmap that fails to load keeps the previous texture.
                if (bitmap != null) {
                    innerBorderFilter?.initTexture(bitmap)
                }
            }
        }
    }

    /**
     * Points the particle player at textures[3] and has particleFilter draw that texture. The
     * particle's draw area is reset to the new size.
     */
    private fun setParticleSurface(width: Int, height: Int) {
        pagPlayer?.setSurface(PAGSurface.FromTexture(textures[3], width, height))
        particleFilter?.setTextureId(textures[3])

        particle?.run {
            setDrawArea(0, 0, width, height, 0, 0)
            applyMatrix()
        }

    }

    private fun setTransitionSurface(width: Int, height: Int) {
        transitionPlayer?.setSurface(PAGSurface.FromTexture(textures[2], width, height))
        transitionPlayerFilter?.setTextureId(textures[2])
    }

    /**
     * Returns true only when it created the player. In that case the composition, a fresh
     * particleFilter and the surface are all set, and callers skip that setup. Requires a non-null
     * particle.
     */
    private fun initParticlePlayer(width: Int, height: Int): Boolean {
        if (pagPlayer == null) {
            pagPlayer = PAGPlayer()
            pagPlayer!!.setComposition(particle!!.pagFile)
            particleFilter?.onDestroy()
            particleFilter = TextureFilter().also { it.create() }
            setParticleSurface(width, height)
            return true
        }
        return false
    }

    private fun initTransitionPlayer(width: Int, height: Int): Boolean {
        if (transitionPlayer == null) {
            transitionPlayer = PAGPlayer()
            transitionPlayerFilter = TextureFilter().also { it.create() }
            setTransitionSurface(width, height)
            return true
        }
        return false
    }

    /**
     * Any existing framebuffer and textures are deleted before new ones are created, so calling
     * this again does not keep the old objects.
     */
    private fun initFramebuffers(width: Int, height: Int) {
        releaseFramebuffers()
        // Create window frame buffer.
        GLES20.glGenFramebuffers(1, framebuffers, 0)
        allocateTextures(width, height)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
    }

    private fun allocateTextures(width: Int, height: Int) {
        GLES20.glGenTextures(textureCount, textures, 0)

        if (textures[0] == -1) {
            GLES20.glGenTextures(textureCount, textures, 0)
        }

        for (i in 0 until textureCount) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i])
            // Each slot is allocated as an empty RGBA texture at the render size, clamped at the
            // edges and linearly filtered.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        }
    }

    private fun releaseFramebuffers() {
        GLES20.glDeleteFramebuffers(1, framebuffers, 0)
        GLES20.glDeleteTextures(textureCount, textures, 0)
        for (i in 0 until textureCount) {
            // Marks every slot as released with -1.
            textures[i] = -1
        }
    }

    companion object


}
