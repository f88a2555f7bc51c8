package app.remoteconfig;

/**
 * Holds the resource id that FirebaseConfigHelper passes to setDefaultsAsync.
 */
public final class RemoteConfigDefaults {
    /** XML resource holding the remote config defaults. */
    public static final int defaultsResId = 2132082694;
}
