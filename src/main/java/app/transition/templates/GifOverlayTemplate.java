/*
 * Supplies two GIF paths and per-frame durations for a bitmap provider, and has no placeholder.
 */
package app.transition.templates;

import com.prisario.mediasdk.module.entity.RatioType;

import template.BaseBitmapProvider;

// GIF数据
public final class GifOverlayTemplate extends BaseBitmapProvider {

    @Override
    public long getFrameDuration(int frameIndex) {
        // Indices 0 to 5, and any negative index, get 1000; from index 6 on, each frame gets 600.
        return frameIndex < 6 ? 1000 : 600;
    }

    @Override
    public String[][] getGifPaths(RatioType ratio) {
        // Returns one row of two paths; the ratio argument does not change them.
        String[][] paths = new String[1][2];
        paths[0][0] = "/lb.gif";
        paths[0][1] = "/title.gif";
        return paths;
    }

    @Override
    public Void getPlaceholder() {
        return null;
    }
}
