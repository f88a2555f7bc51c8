/*
 * The class has no setters or constructor arguments; its fields are read only through the getters
 * and start at 0.
 */
package model;

/**
 * A background group the photo editor's host configures: its kind (0, 1 or 2) and the icon and
 * name resources the background list shows for it.
 */
public class BgGroupConfig {
    private int type;
    private int iconId;
    private int nameId;

    public int getType() {
        return type;
    }

    public int getIconId() {
        return iconId;
    }

    public int getNameId() {
        return nameId;
    }
}
