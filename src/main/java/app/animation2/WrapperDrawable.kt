/*
 * Forwards each AnimationBackend call to an optional delegate, returning fixed fallbacks when the
 * delegate is null: 0 for size, frame count, loop count, duration and byte size, and -1 for the
 * current frame and opacity. The bounds, color filter and alpha setters also keep the last value
 * locally, and they do so even when there is no delegate.
 */
package app.animation2

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.annotation.IntRange

open class WrapperDrawable<T : AnimationBackend?>(private var delegate: T?) : AnimationBackend {

    /**
     * Starts at -1, outside the 0..255 that setAlpha accepts, so it differs from any alpha passed
     * through setAlpha.
     */
    @IntRange(from = -1, to = 255)
    private var alpha = -1

    private var bounds: Rect? = null
    private var colorFilter: ColorFilter? = null


    override fun getWidth(): Int {
        return delegate?.width ?: 0
    }

    override fun getHeight(): Int {
        return delegate?.height ?: 0
    }

    override fun getCurrentFrame(): Int {
        return delegate?.currentFrame ?: -1
    }

    override fun clear() {
        delegate?.clear()
    }

    override fun setBounds(bounds: Rect) {
        delegate?.setBounds(bounds)
        // Stored after forwarding, so the value is kept whether or not a delegate exists.
        this.bounds = bounds
    }

    override fun getOpacity(): Int {
        return delegate?.opacity ?: -1
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        delegate?.setColorFilter(colorFilter)
        this.colorFilter = colorFilter
    }

    override fun getFrameCount(): Int {
        return delegate?.frameCount ?: 0
    }

    override fun drawFrame(parent: Drawable, canvas: Canvas, frameNumber: Int): Boolean {
        // Comparing with true turns a null result (no delegate) into false.
        return delegate?.drawFrame(parent, canvas, frameNumber) == true
    }

    override fun setListener(listener: AnimationBackend.AnimationListener?) {
        delegate?.setListener(listener)
    }

    override fun getLoopCount(): Int {
        return delegate?.loopCount ?: 0
    }

    override fun getFrameDuration(frameNumber: Int): Int {
        return delegate?.getFrameDuration(frameNumber) ?: 0
    }

    override fun setAlpha(@IntRange(from = 0, to = 255) alpha: Int) {
        delegate?.setAlpha(alpha)
        this.alpha = alpha
    }

    override fun getSizeInBytes(): Int {
        return delegate?.sizeInBytes ?: 0
    }

    companion object

}
