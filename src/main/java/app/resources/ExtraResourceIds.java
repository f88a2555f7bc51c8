package app.resources;

/**
 * Further resource identifiers kept as literal constant values.
 */
public final class ExtraResourceIds {
    /**
     * These values sit apart from ResourceIds: 2131951628 is above every value declared there.
     */
    public final static int extraResourceA = 2131951628;
    public final static int extraResourceB = 2131951910;

    /** Named members that callers use; each value is pinned to a resource of that name in res/values/public.xml. */
    public static final int bottomSheetTheme = 2131951628;
}
