/*
 * Carries one theme's settings as plain mutable fields, set after construction from its name, plus
 * a static name-to-theme map that setEnumMap swaps out whole. Nothing here fills the map or checks
 * a theme. Unset fields stay null or 0, and index 0 is not the template index ThemeFactory looks
 * for.
 */
package com.prisario.mediasdk.module.opengl.theme;

import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A slideshow theme as the editor applies it: its category (type) and position (index), the ratio
 * it is made for, its transitions, music, particles and opening credits, and the classes that run
 * and pre-treat it. Themes are read from the downloaded theme data and registered by name; NONE is
 * the editor without a theme.
 */
public class ThemeEnum {

    /**
     * Built before enumMap is assigned and not added by the constructor, so NONE has only a name:
     * null ratio, transitions, music and classes, and type and index 0.
     */
    public static final ThemeEnum NONE = new ThemeEnum("NONE");

    /**
     * Not final: setEnumMap replaces the reference, so a caller that kept the map from getEnumMap
     * keeps seeing the old themes.
     */
    private static Map<String, ThemeEnum> enumMap = new HashMap<>();

    private String enumName;
    private int type;
    /**
     * Index 1 makes ThemeFactory treat the theme as a template; the default 0 does not.
     */
    private int index;
    private RatioType ratioType;
    private List<TransitionType> transitionTypes;
    private String music;
    private GlobalParticles particleType;
    /**
     * Public with no accessor, unlike the other fields, so it is read and written directly.
     */
    public OpenCreditsType mOpenCreditsType;
    private Class<?> themeManagerClass;
    private Class<?> themePreTreatmentClass;

    public ThemeEnum(String enumName) {
        this.enumName = enumName;
    }

    /** Every theme by name. */
    public static Map<String, ThemeEnum> getEnumMap() {
        return enumMap;
    }

    /** Publishes a newly built map of themes. */
    public static void setEnumMap(Map<String, ThemeEnum> map) {
        // The given map is stored, not copied, so later changes the caller makes to it show
        // through getEnumMap.
        enumMap = map;
    }

    public String getEnumName() {
        return enumName;
    }

    public void setEnumName(String enumName) {
        this.enumName = enumName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public RatioType getRatioType() {
        return ratioType;
    }

    public void setRatioType(RatioType ratioType) {
        this.ratioType = ratioType;
    }

    public List<TransitionType> getTransitionTypes() {
        return transitionTypes;
    }

    public void setTransitionTypes(List<TransitionType> transitionTypes) {
        this.transitionTypes = transitionTypes;
    }

    public String getMusic() {
        return music;
    }

    public void setMusic(String music) {
        this.music = music;
    }

    public GlobalParticles getParticleType() {
        return particleType;
    }

    public void setParticleType(GlobalParticles particleType) {
        this.particleType = particleType;
    }

    public Class<?> getThemeManagerClass() {
        return themeManagerClass;
    }

    public void setThemeManagerClass(Class<?> themeManagerClass) {
        this.themeManagerClass = themeManagerClass;
    }

    public Class<?> getThemePreTreatmentClass() {
        return themePreTreatmentClass;
    }

    public void setThemePreTreatmentClass(Class<?> themePreTreatmentClass) {
        this.themePreTreatmentClass = themePreTreatmentClass;
    }
}
