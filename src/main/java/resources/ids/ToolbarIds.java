/*
 * Holds three fixed integer ids for the icon, button and title, written as literals rather than
 * taken from R.
 */
package resources.ids;

/**
 * Resource ids.
 */
public final class ToolbarIds {

    public final static int iconId = 2131362316;

    public final static int buttonId = 2131362358;

    public final static int titleId = 2131363843;
}
