/*
 * Copies vertex floats into a direct, native-order buffer that GL can read from, then points
 * shader attributes at slices of it. Offsets are counted in floats, not bytes.
 */
package com.prisario.mediasdk.module.opengl.particle;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class VertexBuffer {
    private final FloatBuffer buffer;

    public VertexBuffer(float[] vertexData) {
        // After put, the buffer's position sits at its end; the methods below set it before each
        // use.
        this.buffer = ByteBuffer.allocateDirect(vertexData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
                .put(vertexData);
    }

    public void setAttributePointer(int offset, int location, int componentCount, int stride) {
        // glVertexAttribPointer reads from the buffer's current position, so positioning first
        // selects the attribute's first float; the reset to 0 prepares the buffer for the next
        // call.
        buffer.position(offset);
        GLES20.glVertexAttribPointer(location, componentCount, GLES20.GL_FLOAT, false, stride, buffer);
        GLES20.glEnableVertexAttribArray(location);
        buffer.position(0);
    }

    public void writeFloats(float[] dataArray, int offset, int count) {
        buffer.position(offset);
        // offset serves as both the buffer position and the source index, so
        // dataArray[offset..offset+count) lands at the same indices in the buffer.
        buffer.put(dataArray, offset, count);
        buffer.position(0);
    }

}
