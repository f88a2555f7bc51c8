package f5;

/**
 * The look of the app's plain screens: light, or dark in night mode.
 */
public final class Theme {

    private final boolean light;

    public Theme(boolean light) {
        this.light = light;
    }

    public boolean isLight() {
        return light;
    }

    /** Text drawn on the theme's background. */
    public int getTextColor() {
        return light ? 0xDE000000 : 0xDEFFFFFF;
    }
}
