/*
 * A frame theme that reports three frames to its base class.
 */
package app.theme.filter;

import theme.FrameTheme;

public final class ThreeLayerTheme extends FrameTheme {
    @Override
    public int getFrameCount() {
        return 3;
    }
}
