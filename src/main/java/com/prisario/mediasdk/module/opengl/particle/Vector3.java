/*
 * Mutable holder for three float coordinates; the no-argument constructor leaves all three at 0.
 */
package com.prisario.mediasdk.module.opengl.particle;

/**
 * 3维向量
 */
public class Vector3 {

    public float x;
    public float y;
    public float z;

    public Vector3() {
    }

    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
