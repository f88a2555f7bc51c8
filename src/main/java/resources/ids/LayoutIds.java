package resources.ids;

/**
 * Resource ids.
 */
public final class LayoutIds {

    /**
     * Fixed resource id of the root layout.
     */
    public final static int rootLayoutId = 2131558520;
}
