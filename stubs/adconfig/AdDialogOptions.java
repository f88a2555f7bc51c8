package adconfig;

/**
 * Stand-in for the ad SDK's options of its dialogs (the rate and exit dialogs): whether the user
 * may cancel them.
 */
public class AdDialogOptions {
    private boolean cancelable = true;

    public AdDialogOptions setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void copyFrom(AdDialogOptions other) {
        cancelable = other.cancelable;
    }
}
