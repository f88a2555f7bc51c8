/*
 * 0 is never a valid Android resource id, which is why it stands for none.
 */
package lp;

/** Resource ids under the names that this package's callers use. */
public final class CommonIds {
    /** No resource: the title bar shows no icon unless the layout names one. */
    public static final int defaultResId = 0;

    private CommonIds() {
    }
}
