package com.prisario.mediasdk.module.opengl.particle;

import android.opengl.GLES20;

/**
 * Stand-in for the media engine's shader loader (OpenGL ES can't run here): builds a GL program
 * from vertex and fragment source through GLES20, which here has no context and gives id 0.
 */
final class ShaderLoader {
    private ShaderLoader() {
    }

    static int buildProgram(String vertexSource, String fragmentSource) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, vertexSource));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
