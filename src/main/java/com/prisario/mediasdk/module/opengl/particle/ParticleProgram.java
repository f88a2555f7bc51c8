/*
 * Compiles a point-sprite shader program through ShaderProgram and caches the uniform and
 * attribute locations the particle code binds. Locations are looked up once, right after the base
 * constructor, so programId must already be valid at that point. A name absent from the shaders
 * yields -1, and GL ignores uniform uploads to location -1. The setters only upload uniforms, so
 * the program must be in use first, as ParticleSystem ensures by calling use() before
 * setFrameUniforms.
 */
package com.prisario.mediasdk.module.opengl.particle;

import android.opengl.GLES20;

public class ParticleProgram extends ShaderProgram {

    private int alphaLocation;
    private int colorLocation;
    private int positionLocation;
    private int accelerateLocation;
    private int particleLocation;
    private int textureLocation;
    private int timeLocation;
    private int pointSizeLocation;
    private int matrixLocation;
    private int directionLocation;
    private int startTimeLocation;

    public ParticleProgram(String vertexShaderCode, String fragmentShaderCode) {
        super(vertexShaderCode, fragmentShaderCode);
        initLocations();
    }

    public ParticleProgram(int vertexId, int fragmentId) {
        super(vertexId, fragmentId);
        initLocations();
    }

    /**
     * Names must match the shader sources exactly; u_TextureUnit, u_Time and u_Matrix are looked
     * up as uniforms, and all the others as attributes.
     */
    private void initLocations() {
        textureLocation = GLES20.glGetUniformLocation(programId, "u_TextureUnit");
        positionLocation = GLES20.glGetAttribLocation(programId, "a_Position");
        colorLocation = GLES20.glGetAttribLocation(programId, "a_Color");

        directionLocation = GLES20.glGetAttribLocation(programId, "a_DirectionVector");
        startTimeLocation = GLES20.glGetAttribLocation(programId, "a_ParticleStartTime");

        pointSizeLocation = GLES20.glGetAttribLocation(programId, "a_PointSize");

        particleLocation = GLES20.glGetAttribLocation(programId, "a_Paticle");
        alphaLocation = GLES20.glGetAttribLocation(programId, "a_Alpha");
        timeLocation = GLES20.glGetUniformLocation(programId, "u_Time");
        accelerateLocation = GLES20.glGetAttribLocation(programId, "a_Accelerate");
        matrixLocation = GLES20.glGetUniformLocation(programId, "u_Matrix");
    }

    public int getAccelerateLocation() {
        return accelerateLocation;
    }

    public int getAlphaLocation() {
        return alphaLocation;
    }

    public int getColorLocation() {
        return colorLocation;
    }

    public int getDirectionLocation() {
        return directionLocation;
    }

    public int getStartTimeLocation() {
        return startTimeLocation;
    }

    public int getParticleLocation() {
        return particleLocation;
    }

    public int getPositionLocation() {
        return positionLocation;
    }

    public int getPointSizeLocation() {
        return pointSizeLocation;
    }

    public int getTimeLocation() {
        return timeLocation;
    }

    /**
     * glUniform1f writes to the program currently in use, not necessarily this one.
     */
    protected void setUniformFloat(int location, float value) {
        GLES20.glUniform1f(location, value);
    }

    public void setMatrix(float[] matrix) {
        // Uploads one 4x4 matrix without transposing, so the array needs at least 16 floats in
        // column-major order.
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0);
    }

    public void setMatrixAndTime(float[] matrix, float currentTime) {
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0);
        GLES20.glUniform1f(timeLocation, currentTime);
    }

    /**
     * Ends with textureId bound on texture unit 0 and the sampler uniform set to unit 0, along
     * with the matrix and time uniforms.
     */
    public void setFrameUniforms(float[] matrix, float currentTime, int textureId) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0);

        GLES20.glUniform1f(timeLocation, currentTime);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureLocation, 0);
    }
}
