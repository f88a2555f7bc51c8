/*
 * Keeps the catalogue of frame borders in two shared static collections and turns a border plus a
 * canvas ratio into the path of its picture. The id map always starts with the empty border; the
 * ordered list is rebuilt on each register call. getPath picks the supported ratio nearest the
 * canvas. getLocalPath chooses between an asset URL, the download folder and the path provider,
 * and getRatioPath builds the file name from the prefix and the ratio's name.
 */
package com.prisario.mediasdk.module.opengl;

import com.prisario.mediasdk.module.entity.RatioType;

import app.filecache.StickerResourcePaths;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function1;

/**
 * A frame drawn over the video, one picture per canvas ratio it supports. A built-in border
 * (sourceType 0) is an asset; a downloaded one (sourceType 1) is fetched to the device. The
 * picture for ratio 16:9 of border "gold" in "/innerborder" is "/innerborder/gold_16_9.png", its
 * preview "/innerborder/preview/gold.png". Borders are registered by id; id 0 is no border.
 */
public class InnerBorder {

    private static final String ASSET_ROOT = "file:///android_asset";
    private static final InnerBorder DEFAULT =
            new InnerBorder(0, Collections.emptySet(), 0, "", "", false);
    private static final Map<Integer, InnerBorder> ID_MAP = new LinkedHashMap<>();
    private static final List<InnerBorder> BORDERS = new ArrayList<>();
    private static Function1<String, String> pathProvider;

    static {
        // DEFAULT is declared above this block, so it already exists when it is stored under id 0.
        ID_MAP.put(DEFAULT.id, DEFAULT);
    }

    private final int id;
    private final Set<RatioType> ratioTypes;
    private final int sourceType;
    private final String prefix;
    private final String dir;
    private final boolean vip;

    public InnerBorder(int id, Set<RatioType> ratioTypes, int sourceType, String prefix, String dir, boolean vip) {
        this.id = id;
        this.ratioTypes = ratioTypes;
        this.sourceType = sourceType;
        this.prefix = prefix;
        this.dir = dir;
        this.vip = vip;
    }

    /** No border. */
    public static InnerBorder getDefault() {
        return DEFAULT;
    }

    /** The ratios a border of the default set has pictures for. */
    public static Set<RatioType> getDefaultTypes() {
        return EnumSet.of(RatioType._1_1, RatioType._16_9, RatioType._9_16, RatioType._3_4, RatioType._4_3);
    }

    /** Every registered border by id, no border included. */
    public static Map<Integer, InnerBorder> load() {
        return ID_MAP;
    }

    /** Every registered border by id, no border included. */
    public static Map<Integer, InnerBorder> getBorderMap() {
        return ID_MAP;
    }

    /** The registered borders in the order of their categories. */
    public static List<InnerBorder> getBorders() {
        return BORDERS;
    }

    /** Registers the borders of each category, read from the border data. */
    public static synchronized void register(Map<String, List<InnerBorder>> borders) {
        // Only the list is cleared: ID_MAP keeps entries from earlier calls, and a repeated id
        // replaces the older border.
        BORDERS.clear();
        for (List<InnerBorder> list : borders.values()) {
            for (InnerBorder border : list) {
                BORDERS.add(border);
                ID_MAP.put(border.id, border);
            }
        }
    }

    /** Maps a downloaded border's preview relative path to the file on the device. */
    public static void setPathProvider(Function1<String, String> provider) {
        pathProvider = provider;
    }

    public int getId() {
        return id;
    }

    public int getSourceType() {
        return sourceType;
    }

    public boolean isVip() {
        return vip;
    }

    /** The download size when known; the border data carries none, so 0. */
    public long getSize() {
        return 0;
    }

    public Set<RatioType> getRatioTypes() {
        return ratioTypes;
    }

    public String getResourceRelativePath() {
        return dir;
    }

    public String getPreviewRelativePath() {
        return dir + "/preview";
    }

    /** The border's picture for a ratio under base; NONE names the preview picture. */
    public String getRatioPath(RatioType ratio, String base) {
        // ratio.name() for _16_9 is "_16_9"; substring(1) drops the underscore and "_" puts it
        // back, giving prefix_16_9.png. A ratio whose value is not above 0 adds no suffix.
        String suffix = ratio.value > 0f ? "_" + ratio.name().substring(1) : "";
        return base + "/" + prefix + suffix + ".png";
    }

    /**
     * The picture on the device (the preview for NONE): an asset for a built-in border, else the
     * file the download saved under StickerResourcePaths.INNERBORDER_DOWNLOAD_PATH (the preview
     * through the path provider).
     */
    public String getLocalPath(RatioType ratio) {
        String base = ratio.value > 0f ? getResourceRelativePath() : getPreviewRelativePath();
        String relative = getRatioPath(ratio, base);
        // Any sourceType other than 0 takes the download branches below.
        if (sourceType == 0) return ASSET_ROOT + relative;
        // Ratio pictures sit directly under the download folder, without dir:
        // INNERBORDER_DOWNLOAD_PATH/gold_16_9.png for the example.
        if (ratio.value > 0f) return getRatioPath(ratio, StickerResourcePaths.INNERBORDER_DOWNLOAD_PATH);
        // A preview yields null when no provider has been set.
        return pathProvider == null ? null : pathProvider.invoke(relative);
    }

    /**
     * The picture for a canvas of that ratio and size: the ratio's own, else the one nearest to
     * width / height; null for no border.
     */
    public String getPath(RatioType ratio, int width, int height) {
        // An empty ratio set, as in DEFAULT, yields null before any lookup.
        if (ratioTypes.isEmpty()) return null;
        RatioType chosen = ratio;
        if (!ratioTypes.contains(ratio)) {
            // A zero or negative height falls back to a wanted ratio of 1, avoiding a division by
            // zero.
            float wanted = height > 0 ? (float) width / height : 1f;
            chosen = null;
            for (RatioType type : ratioTypes) {
                // Strict < keeps the earlier type on a tie. With supported values 1.0 and 1.5 and
                // a 1200x1000 canvas, wanted is 1.2, so 1.0 (off by 0.2) beats 1.5 (off by 0.3).
                if (chosen == null || Math.abs(type.value - wanted) < Math.abs(chosen.value - wanted)) chosen = type;
            }
        }
        return getLocalPath(chosen);
    }

    @Override
    public boolean equals(Object o) {
        // Borders are equal by id alone, matching hashCode, so two objects with one id count as
        // the same key in sets and maps.
        return o instanceof InnerBorder && ((InnerBorder) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
