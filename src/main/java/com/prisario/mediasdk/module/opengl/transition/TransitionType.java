/*
 * Models built-in and downloaded transitions in one class and keeps every built-in in a static
 * insertion-ordered map filled while the class initializes. Built-ins come from builtIn, which
 * draws them with TransitionFilter and gives each its own picker-name resource. Downloaded ones
 * come from the public constructor, share one generic name resource and are told apart by a
 * non-null download offset. random picks from the built-ins, and setters attach download details
 * after construction.
 */
package com.prisario.mediasdk.module.opengl.transition;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import media.moviestudio.video.maker.R;

/**
 * One transition between two clips: its name, the filter class that draws it, its picker name and
 * thumbnail, and for a downloaded transition the path its PAG file is fetched from. Every type is registered by name, the built-in ones first.
 */
public class TransitionType {

    /**
     * TYPE_MAP and RANDOM must stay declared above the constants: builtIn writes to TYPE_MAP
     * during class initialization, and declaring it below would leave it null at that point.
     */
    private static final Map<String, TransitionType> TYPE_MAP = new LinkedHashMap<>();
    private static final Random RANDOM = new Random();

    /**
     * Each line below registers its type in TYPE_MAP in this order, so iteration yields NONE first
     * and ROTATE_AXIS_Y last among the built-ins.
     */
    public static final TransitionType NONE = builtIn("NONE", R.string.transition_name_none);
    public static final TransitionType CIRCLE_ROTATE = builtIn("CIRCLE_ROTATE", R.string.transition_name_circle_rotate);
    public static final TransitionType WHOLE_ZOOM = builtIn("WHOLE_ZOOM", R.string.transition_name_whole_zoom);
    public static final TransitionType OVAL_ZOOM = builtIn("OVAL_ZOOM", R.string.transition_name_oval_zoom);
    public static final TransitionType BLUR = builtIn("BLUR", R.string.transition_name_blur);
    public static final TransitionType SHAKE = builtIn("SHAKE", R.string.transition_name_shake);
    public static final TransitionType SHADE_SPLIT = builtIn("SHADE_SPLIT", R.string.transition_name_shade_split);
    public static final TransitionType SHADE_SPLIT_RE = builtIn("SHADE_SPLIT_RE", R.string.transition_name_shade_split_re);
    public static final TransitionType SHADE_PLUS = builtIn("SHADE_PLUS", R.string.transition_name_shade_plus);
    public static final TransitionType SHADE_PLUS_RE = builtIn("SHADE_PLUS_RE", R.string.transition_name_shade_plus_re);
    public static final TransitionType SHADE_RANDOMBAR = builtIn("SHADE_RANDOMBAR", R.string.transition_name_shade_randombar);
    public static final TransitionType MOVE_PUSH_T = builtIn("MOVE_PUSH_T", R.string.transition_name_move_push_t);
    public static final TransitionType MOVE_PUSH_R = builtIn("MOVE_PUSH_R", R.string.transition_name_move_push_r);
    public static final TransitionType MOVE_PUSH_B = builtIn("MOVE_PUSH_B", R.string.transition_name_move_push_b);
    public static final TransitionType MOVE_PUSH_L = builtIn("MOVE_PUSH_L", R.string.transition_name_move_push_l);
    public static final TransitionType ROTATE_AXIS_Y = builtIn("ROTATE_AXIS_Y", R.string.transition_name_rotate_axis_y);

    private final String name;
    private String sortName;
    private Class<?> transitionClass;
    /**
     * A non-null value is what marks a transition as downloaded; see isDownTransi.
     */
    private String downOffet;
    private String resource;
    /**
     * localPath, requestPath and downSize start as null or 0 and change only through their
     * setters.
     */
    private String localPath;
    private String requestPath;
    private int downSize;
    /**
     * Final and fixed by whichever constructor ran: a per-transition string for built-ins,
     * R.string.transition for downloaded ones.
     */
    private final int nameid;

    /** A downloaded transition: its PAG file is fetched from path, its thumbnail is resource. */
    public TransitionType(String name, String sortName, Class<?> transitionClass, String path, String resource) {
        // Every downloaded transition shares the R.string.transition name, unlike built-ins with
        // their own. This constructor does not add the type to TYPE_MAP.
        this(name, sortName, transitionClass, path, resource, R.string.transition);
    }

    private TransitionType(String name, String sortName, Class<?> transitionClass, String path, String resource, int nameid) {
        this.name = name;
        this.sortName = sortName;
        this.transitionClass = transitionClass;
        this.downOffet = path;
        this.resource = resource;
        this.nameid = nameid;
    }

    private static TransitionType builtIn(String name, int nameid) {
        // sortName equals name and the path and thumbnail are null, so isDownTransi is false for
        // every built-in.
        TransitionType type = new TransitionType(name, name, TransitionFilter.class, null, null, nameid);
        TYPE_MAP.put(name, type);
        return type;
    }

    /** Every transition by name; a downloaded one is added when its data is read. */
    public static Map<String, TransitionType> getTypeMap() {
        return TYPE_MAP;
    }

    /** The transition a new joint gets: none, so the parts of a split clip run on seamlessly. */
    public static TransitionType defaultType() {
        return NONE;
    }

    /** A random built-in transition other than NONE. */
    public static TransitionType random() {
        // The list is rebuilt on each call, so types added to TYPE_MAP later count as long as they
        // are not downloaded. With only the fifteen constants other than NONE, each has a 1 in 15
        // chance, and nextInt gets the positive bound it needs.
        List<TransitionType> builtIns = new ArrayList<>();
        for (TransitionType type : TYPE_MAP.values()) {
            if (type != NONE && !type.isDownTransi()) builtIns.add(type);
        }
        return builtIns.get(RANDOM.nextInt(builtIns.size()));
    }

    /** Whether the transition is a downloaded PAG file rather than a built-in one. */
    public boolean isDownTransi() {
        // Depends only on downOffet, so setDownOffet(null), or the public constructor given a null
        // path, leaves a type counted as built-in.
        return downOffet != null;
    }

    /** The address the downloaded transition is fetched from (set from the transition list); null for a built-in one. */
    public String getRequestPath() {
        return requestPath;
    }

    public void setRequestPath(String requestPath) {
        this.requestPath = requestPath;
    }

    public String getName() {
        return name;
    }

    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public Class<?> getTransitionClass() {
        return transitionClass;
    }

    public void setTransitionClass(Class<?> transitionClass) {
        this.transitionClass = transitionClass;
    }

    public String getDownOffet() {
        return downOffet;
    }

    public void setDownOffet(String downOffet) {
        this.downOffet = downOffet;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    /** The asset a local PAG transition is read from. */
    public String getLocalPath() {
        return localPath;
    }

    /** Where the transition's file is kept (a downloaded transition's file once the list is loaded). */
    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getNameid() {
        return nameid;
    }

    /** Bytes to download for an online transition (0 when the data gives none). */
    public int getDownSize() {
        return downSize;
    }

    public void setDownSize(int downSize) {
        this.downSize = downSize;
    }
}
