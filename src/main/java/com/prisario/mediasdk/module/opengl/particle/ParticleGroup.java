/*
 * A composite Particle that forwards every lifecycle, size, matrix and timestamp call to its
 * children in insertion order, so a group can stand wherever a single particle is used. Children
 * are only added here. getChildren returns the live backing list, so changes made through it
 * affect all later forwarded calls.
 */
package com.prisario.mediasdk.module.opengl.particle;

import java.util.ArrayList;
import java.util.List;

public class ParticleGroup implements Particle {
    private List<Particle> children = new ArrayList<>();

    public void add(Particle particle) {
        children.add(particle);
    }

    @Override
    public void init() {
        for (Particle p : children) {
            p.init();
        }
    }

    @Override
    public void draw() {
        for (Particle p : children) {
            p.draw();
        }
    }

    @Override
    public void onSizeChanged(int textureUnit, int targetTexture, int width, int height, int effectWidth, int effectHeight) {
        for (Particle p : children) {
            p.onSizeChanged(textureUnit, targetTexture, width, height, effectWidth, effectHeight);
        }
    }

    @Override
    public void onDestroy() {
        for (Particle p : children) {
            p.onDestroy();
        }
    }

    @Override
    public void setMatrix(float[] mZoomMatrix) {
        for (Particle p : children) {
            p.setMatrix(mZoomMatrix);
        }
    }

    @Override
    public void setEffectTimestamp(int effectTimestamp) {
        for (Particle p : children) {
            p.setEffectTimestamp(effectTimestamp);
        }
    }

    public List<Particle> getChildren() {
        return children;
    }
}
