/*
 * Plays a PAG composition into an offscreen texture and then draws that texture to the current
 * target through a TextureFilter. resize creates the texture and framebuffer, rebuilds the
 * PAGPlayer on that texture and reapplies the particle's viewport and composition; assigning
 * particle does the same with the stored size and a zero origin. drawFrame maps an integer
 * progress onto the composition, lets the player flush into the texture and draws the result.
 */
package app.theme

import android.opengl.GLES20
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.common.utils.MatrixUtils
import com.prisario.mediasdk.module.opengl.filter.FilterUtils
import com.prisario.mediasdk.module.opengl.filter.TextureFilter
import com.prisario.mediasdk.module.opengl.particle.PAGNoBgParticle
import com.prisario.mediasdk.module.opengl.particle.PAGOneBgParticle
import com.prisario.mediasdk.module.playControl.ParticleEffect
import org.libpag.PAGPlayer
import org.libpag.PAGSurface

class PagParticleRenderer(private var width: Int, private var height: Int) : ParticleEffect {
    var particle: PAGNoBgParticle? = null
        set(value) {
            // A new player is built around textures[0], which setupFbo fills during resize.
            field = value
            value?.let {
                initPlayer(width, height)
                it.setViewport(0, 0, width, height, 0, 0)
                pagPlayer!!.setComposition(it.pagFile)
                it.applyMatrix()
            }
        }
    private var flipped: Boolean = false
    private var durationSeconds: Long = 0
    private val textures = IntArray(1)
    private val fbo = IntArray(1)
    private var textureFilter: FilterUtils? = null
    private var pagPlayer: PAGPlayer? = null


    private fun initPlayer(width: Int, height: Int) {
        pagPlayer = PAGPlayer()
        pagPlayer!!.setSurface(PAGSurface.FromTexture(textures[0], width, height))
        val textureFilter = TextureFilter()
        textureFilter.create()
        // flipped is read only here, so setFlipped takes effect on the next particle assignment or
        // resize.
        if (flipped) {
            textureFilter.matrix = MatrixUtils.rotate(textureFilter.matrix, 180f)
        }
        textureFilter.setTextureId(textures[0])
        this.textureFilter = textureFilter
    }

    //创建离屏渲染FBO
    private fun setupFbo(width: Int, height: Int) {
        releaseFbo()
        GLES20.glGenFramebuffers(1, fbo, 0)
        createTexture(width, height)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
    }

    private fun releaseFbo() {
        GLES20.glDeleteFramebuffers(1, fbo, 0)
        GLES20.glDeleteTextures(1, textures, 0)
        // -1 marks the texture as released; onDestroy checks it, and createTexture generates once
        // more if the value is still -1.
        textures[0] = -1
    }

    private fun createTexture(width: Int, height: Int) {
        GLES20.glGenTextures(1, textures, 0)
        if (textures[0] == -1) {
            GLES20.glGenTextures(1, textures, 0)
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0])
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
    }

    override
    fun onCreate() {

    }

    override
    fun resize(clockX: Int, clockY: Int, viewWidth: Int, viewHeight: Int, sw: Int, sh: Int) {
        width = viewWidth
        height = viewHeight
        setupFbo(viewWidth, viewHeight)
        // The old player is bound to the deleted texture, so it is released and rebuilt on the new
        // one.
        pagPlayer?.release()
        pagPlayer = null
        initPlayer(viewWidth, viewHeight)
        particle?.let {
            it.setViewport(clockX, clockY, viewWidth, viewHeight, sw, sh)
            pagPlayer!!.setComposition(it.pagFile)
            it.applyMatrix()
        }
    }

    fun drawFrame(progress: Int, textureId: Int = -1) {
        // Returns without drawing when no particle is set.
        durationSeconds = (particle ?: return).pagFile.duration() / 1000
        particle?.let {
            durationSeconds = it.pagFile.duration() / 1000
            // Progress wraps over the composition length in whole seconds, so 7 with a 5-second
            // file gives 0.4; a composition shorter than one second stays at the start.
            val progressfloat = if (durationSeconds > 0) progress % durationSeconds * 1.0f / durationSeconds else 0f

            AnalyticsTracker.Companion.track()
            pagPlayer!!.setProgress(progressfloat.toDouble())
            // Only PAGOneBgParticle takes an external background texture; the default textureId of
            // -1 is passed through unchanged.
            if (it is PAGOneBgParticle) {
                it.replaceTexture(textureId)
            }
            // flush renders the composition into textures[0] before the filter samples it.
            pagPlayer!!.flush()
            textureFilter!!.draw()
        }
    }

    override fun onDestroy() {
        pagPlayer?.release()
        // releaseFbo resets the texture to -1, so a repeated onDestroy skips the GL deletes.
        if (textures[0] != -1) {
            releaseFbo()
        }
    }

    fun setFlipped(flipped: Boolean) {
        this.flipped = flipped
    }
}
