/*
 * Describes one whole-video particle effect. Fixed identity fields (name, index, PAG flag, icon)
 * are set at construction; mutable download fields are filled in afterwards through setters. A
 * shared static map keyed by name holds the effects. The constructor does not add to it, so NONE
 * and every other effect are in it only if something puts them there.
 */
package com.prisario.mediasdk.module.opengl.particle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A particle effect laid over the whole video. Effects are read from the downloaded particle data
 * and registered by name; an online one is a PAG file fetched from offsetPath, drawn by
 * transitionClass, with its icon at onlineIconOffset. NONE is no effect.
 */
public class GlobalParticles {

    /**
     * Declared before NONE; insertion order is kept, so iterating the map follows the order
     * effects were added.
     */
    private static final Map<String, GlobalParticles> PARTICLE_MAP = new LinkedHashMap<>();

    /**
     * Has no PAG, no icon (0), no paths and no drawing class; online and vip stay false and size
     * stays 0.
     */
    public static final GlobalParticles NONE = new GlobalParticles("NONE", 0, false, null, null, 0, null);

    /**
     * These four final fields fix the effect's identity; only the fields below them change after
     * construction.
     */
    private final String name;
    private final int index;
    private final boolean pagParticle;
    /**
     * 0 for an effect without a drawable, as NONE shows.
     */
    private final int iconRes;
    private String offsetPath;
    private String onlineIconOffset;
    private String onlineIconPath;
    /**
     * NONE leaves this null, so code reading it has to handle null.
     */
    private Class<?> transitionClass;
    /**
     * Stays false until setOnline is called, which the constructor never does.
     */
    private boolean online;
    private boolean vip;
    private String downPath;
    private String savePath;
    private int size;

    public GlobalParticles(String name, int index, boolean pagParticle, String offsetPath,
                           String onlineIconOffset, int iconRes, Class<?> transitionClass) {
        this.name = name;
        this.index = index;
        this.pagParticle = pagParticle;
        this.offsetPath = offsetPath;
        this.onlineIconOffset = onlineIconOffset;
        this.iconRes = iconRes;
        this.transitionClass = transitionClass;
    }

    /** Every effect by name. */
    public static Map<String, GlobalParticles> getParticleMap() {
        return PARTICLE_MAP;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    /** Whether the effect is a PAG animation drawn over the frames. */
    public boolean isPagParticle() {
        return pagParticle;
    }

    /** The drawable shown for a built-in effect. */
    public int getIconRes() {
        return iconRes;
    }

    public String getOffsetPath() {
        return offsetPath;
    }

    public void setOffsetPath(String offsetPath) {
        this.offsetPath = offsetPath;
    }

    public String getOnlineIconOffset() {
        return onlineIconOffset;
    }

    public void setOnlineIconOffset(String onlineIconOffset) {
        this.onlineIconOffset = onlineIconOffset;
    }

    public String getOnlineIconPath() {
        return onlineIconPath;
    }

    public void setOnlineIconPath(String onlineIconPath) {
        this.onlineIconPath = onlineIconPath;
    }

    public Class<?> getTransitionClass() {
        return transitionClass;
    }

    public void setTransitionClass(Class<?> transitionClass) {
        this.transitionClass = transitionClass;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean getVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    /** The URL the online effect is downloaded from. */
    public String getDownPath() {
        return downPath;
    }

    public void setDownPath(String downPath) {
        this.downPath = downPath;
    }

    /** Where the downloaded effect is kept. */
    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /** Bytes to download for an online effect (0 when the data gives none). */
    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
