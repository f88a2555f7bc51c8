// Stand-in for the UI skin library's theme (package f5): the app has one light skin.
package f5;

import android.graphics.Color;

public class Theme {
    private final boolean light;

    Theme(boolean light) {
        this.light = light;
    }

    public boolean isLight() {
        return light;
    }

    public int getTextColor() {
        return light ? Color.BLACK : Color.WHITE;
    }
}
