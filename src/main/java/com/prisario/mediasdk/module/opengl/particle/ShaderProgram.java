/*
 * Holds the id of a linked GL program, built either from two raw resources read as text or from
 * two source strings. use() makes it current, which has to happen before its uniforms are set.
 */
package com.prisario.mediasdk.module.opengl.particle;

import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.LogUtils;

import app.filter.factory.TextureLoader;

/**
 * 将Program当成一个对象来看待
 */
abstract class ShaderProgram {

    protected final int programId;

    protected ShaderProgram(int vertexShaderResourceId, int fragmentShaderResourceId) {
        String vertexSource = TextureLoader.readRawResource(vertexShaderResourceId);
        String fragmentSource = TextureLoader.readRawResource(fragmentShaderResourceId);
        programId = ShaderLoader.buildProgram(vertexSource, fragmentSource);
    }

    protected ShaderProgram(String vertexShaderResourceId, String fragmentShaderResourceId) {
        LogUtils.debug("ShaderProgram", "vertexShaderResourceId:" + vertexShaderResourceId + ",fragmentShaderResourceId:" + fragmentShaderResourceId);
        // Unlike the int constructor, this one passes the strings to buildProgram unchanged as
        // shader source.
        programId = ShaderLoader.buildProgram(vertexShaderResourceId, fragmentShaderResourceId);
    }

    public int getProgramId() {
        return programId;
    }

    public void use() {
        GLES20.glUseProgram(programId);
    }
}
