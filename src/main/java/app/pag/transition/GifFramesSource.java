/*
 * Supplies a frame-sequence overlay that keeps a fixed frame count and returns one row of four
 * frame paths whatever ratio is passed. It uses the same glitch transition for every index.
 * Durations repeat over 21 indices.
 */
package app.pag.transition;

import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.transition.TransitionFactory;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;

/**
 * gif序列帧的Source实现
 */
public final class GifFramesSource extends overlay.BaseOverlay {
    private final int frameCount = 3;

    @Override
    public int getFrameCount() {
        return frameCount;
    }

    @Override
    public String[][] getFramePaths(RatioType ratio) {
        return new String[][]{{"/1gif", "/2gif", "/3gif", "/4gif"}};
    }

    @Override
    public TransitionFilter getTransitionFilter(int index) {
        return TransitionFactory.create(TransitionType.PAG_INTEREST_GLITCH5);
    }

    @Override
    public long getDuration(int index) {
        // Index 0 gives 1333 and index 20 gives 1632, so index 41 gives 41 % 21 = 20 and 1632. A
        // negative index leaves a negative remainder and falls to 1700.
        switch (index % 21) {
            case 0:
                return 1333;
            case 20:
                return 1632;
            default:
                return 1700;
        }
    }
}
