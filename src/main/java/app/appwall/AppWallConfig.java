/*
 * Holds app-wall settings: enabled and click flags, notification and toast flags, a style number,
 * a count and a loaded flag. Only some fields have getters. copyFrom replaces the settings in one
 * call, and the two setters return this so that calls can be chained.
 */
package app.appwall;

public class AppWallConfig {
    private int count;
    private boolean loaded;
    private boolean enableClick;
    private boolean enabled = true;
    private boolean showNotification = false;
    private boolean showToast = false;
    private int style = 1;

    public int getCount() {
        return count;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public boolean isEnableClick() {
        return enableClick;
    }

    /**
     * Overwrites all seven fields from other, which must not be null.
     */
    public void copyFrom(AppWallConfig other) {
        this.enabled = other.enabled;
        this.enableClick = other.enableClick;
        this.showNotification = other.showNotification;
        this.style = other.style;
        this.count = other.count;
        this.showToast = other.showToast;
        this.loaded = other.loaded;
    }

    public AppWallConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public AppWallConfig setEnableClick(boolean enableClick) {
        this.enableClick = enableClick;
        return this;
    }
}
