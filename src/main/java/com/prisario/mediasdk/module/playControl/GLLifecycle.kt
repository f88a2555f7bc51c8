/*
 * Records, for each thread, which OpenGL renderer stage that thread is in. A thread that never set
 * a value reads UNDEFINED. Entering the create and surface-changed stages is also reported to
 * AnalyticsTracker, but draw-frame is not.
 */
package com.prisario.mediasdk.module.playControl

import com.prisario.mediasdk.common.utils.AnalyticsTracker

/**
 * 记录当前线程所处的 OpenGL 生命周期阶段
 */
enum class GLLifecycle {
    ON_CREATE, ON_SURFACE_CHANGED, ON_DRAW_FRAME, UNDEFINED;

    companion object {
        @JvmStatic
        val state: ThreadLocal<GLLifecycle> = object : ThreadLocal<GLLifecycle>() {
            // Turns an unset entry for the calling thread into UNDEFINED, so callers never see
            // null.
            override fun get(): GLLifecycle {
                val lifecycle: GLLifecycle? = super.get()
                return lifecycle ?: UNDEFINED
            }
        }

        fun setCreated() {
            AnalyticsTracker.track()
            state.set(ON_CREATE)
        }

        fun setDrawFrame() {
            state.set(ON_DRAW_FRAME)
        }

        fun setSurfaceChanged() {
            AnalyticsTracker.track()
            state.set(ON_SURFACE_CHANGED)
        }

        fun reset() {
            state.set(UNDEFINED)
        }
    }
}
