/*
 * Holds one entry of the background group list, built by one of two constructors: the first sets
 * the icon and name resources and leaves groupBean null, the second sets the downloaded group and
 * leaves iconId and nameId at 0.
 */
package com.prisario.photoeditor.entity;

/**
 * One entry of the background group list: a built-in entry (negative resources index, with its
 * icon and name resources) or a downloaded group (index 0, 1, 2... with its GroupBean).
 */
public class BgGroup {
    /**
     * Fixed at construction; BackgroundFragment chooses its action from it: -5, -6 and -2 pick a
     * fill, 0 and up open the group.
     */
    private final int resourcesIndex;
    private int iconId;
    private int nameId;
    private ResourceBean.GroupBean groupBean;

    public BgGroup(int resourcesIndex, int iconId, int nameId) {
        this.resourcesIndex = resourcesIndex;
        this.iconId = iconId;
        this.nameId = nameId;
    }

    public BgGroup(int resourcesIndex, ResourceBean.GroupBean groupBean) {
        this.resourcesIndex = resourcesIndex;
        this.groupBean = groupBean;
    }

    public int getResourcesIndex() {
        return resourcesIndex;
    }

    public int getIconId() {
        return iconId;
    }

    public int getNameId() {
        return nameId;
    }

    /** Null for a built-in entry. */
    public ResourceBean.GroupBean getGroupBean() {
        return groupBean;
    }
}
