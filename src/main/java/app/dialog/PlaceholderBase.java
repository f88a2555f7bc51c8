package app.dialog;

/**
 * Any call to onUnsupported ends in an exception, so subclasses must override it before it is
 * reached.
 */
public class PlaceholderBase {
    public void onUnsupported() {
        // Always fails with a NullPointerException.
        throw null;
    }
}
