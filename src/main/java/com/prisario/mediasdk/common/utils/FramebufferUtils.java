/*
 * Redirects GL drawing into a texture and back to the default framebuffer, on the GL thread with
 * its context current.
 */
package com.prisario.mediasdk.common.utils;

import android.opengl.GLES20;

/** Binds a texture as the colour target of a framebuffer for off-screen drawing, and back. */
public class FramebufferUtils {

    /**
     * Attaches mip level 0 of an already generated texture as colour attachment 0.
     */
    public static void bind(int framebuffer, int texture) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, texture, 0);
    }

    /** Draws to the screen again. */
    public static void unbind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }
}
