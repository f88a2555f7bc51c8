/*
 * Groups transitions into named series and keeps every registered series in a static
 * insertion-ordered map. Three built-in series are created and registered while the class
 * initializes. Two of them hold the built-in transitions copied from TransitionType's map at that
 * moment. Other series come from the public constructors and appear in the map only once passed to
 * register.
 */
package com.prisario.mediasdk.module.opengl.transition;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A transition series: the transitions a project's joints take in turn. kind 0 is a built-in
 * series shown with its own icon; a downloaded one shows the thumbnail at resource. Every series
 * is registered by name.
 */
public class TransitionType2 {

    /**
     * Must stay declared above register and the constants, which write to it during class
     * initialization.
     */
    private static final Map<String, TransitionType2> GROUP_MAP = new LinkedHashMap<>();

    /** Adds a series to the registry under its name. */
    public static final Function1<TransitionType2, Unit> register = group -> {
        GROUP_MAP.put(group.getName(), group);
        return Unit.INSTANCE;
    };

    /** No transitions between the clips. */
    public static final TransitionType2 NONE = registered(new TransitionType2("NONE", 0, 0, new TransitionType[]{TransitionType.NONE}));
    /** The project default: every joint gets a random built-in transition. */
    public static final TransitionType2 DEFAULT = registered(new TransitionType2("DEFAULT", -1, 0, builtIns()));
    /** The series the editor starts a project from the editor menu with, the built-in set. */
    public static final TransitionType2 EDITOR_SERIES = registered(new TransitionType2("EDITOR_SERIES", -2, 0, builtIns()));

    private final String name;
    private final int id;
    private final int resId;
    private final int kind;
    private TransitionType[] types;
    private String resource;
    private boolean vip;

    /** A built-in series. */
    public TransitionType2(String name, int id, int resId, TransitionType[] types) {
        this(name, id, resId, 0, types, null);
    }

    public TransitionType2(String name, int id, int resId, int kind, TransitionType[] types, String resource) {
        this.name = name;
        this.id = id;
        this.resId = resId;
        this.kind = kind;
        this.types = types;
        this.resource = resource;
    }

    /** The series of one downloaded transition, shown with its thumbnail. */
    public TransitionType2(TransitionType type) {
        // Gives kind 1, id 0 and the transition's name and thumbnail. id 0 is also NONE's, so id
        // alone does not tell them apart.
        this(type.getName(), 0, 0, 1, new TransitionType[]{type}, type.getResource());
    }

    private static TransitionType2 registered(TransitionType2 group) {
        register.invoke(group);
        return group;
    }

    private static TransitionType[] builtIns() {
        return TransitionType.getTypeMap().values().stream()
                .filter(type -> type != TransitionType.NONE && !type.isDownTransi())
                .toArray(TransitionType[]::new);
    }

    /** Every series by name. */
    public static Map<String, TransitionType2> getGroupMap() {
        return GROUP_MAP;
    }

    /** Whether the series mixes several transitions. */
    public boolean isCombined() {
        // NONE and a one-transition series give false, DEFAULT and EDITOR_SERIES give true, and a
        // null array also gives false.
        return types != null && types.length > 1;
    }

    public String getName() {
        return name;
    }

    /** Below 0 for the built-in series (DEFAULT, EDITOR_SERIES), which need no download. */
    public int getId() {
        return id;
    }

    public int getResId() {
        return resId;
    }

    public int getKind() {
        return kind;
    }

    public TransitionType[] getTypes() {
        return types;
    }

    public void setTypes(TransitionType[] types) {
        this.types = types;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
