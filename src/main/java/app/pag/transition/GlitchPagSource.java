/*
 * Provides a glitch overlay built from one PAG file loaded from the resource directory.
 * Transitions alternate between two glitch types by index parity, and per-index durations come
 * from a table that repeats every 14 indices.
 */
package app.pag.transition;

import com.prisario.mediasdk.module.opengl.transition.TransitionFactory;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.libpag.PAGFile;

import config.AppConfig;

public final class GlitchPagSource extends overlay.BaseOverlay {
    @Override
    public List<PAGFile> getPagFiles() {
        // A new PAGFile is loaded on each call and wrapped in a one-element list.
        return CollectionsKt.listOf(PAGFile.Load(AppConfig.resourceDir + "/916.pag"));
    }

    @Override
    public TransitionFilter getTransitionFilter(int index) {
        // Odd indices get GLITCH6 and even ones GLITCH5; in two's complement a negative odd index
        // also has its low bit set, so parity still decides.
        return (index & 1) == 1 ?
                TransitionFactory.create(TransitionType.PAG_INTEREST_GLITCH6) :
                TransitionFactory.create(TransitionType.PAG_INTEREST_GLITCH5);
    }

    @Override
    public long getDuration(int index) {
        // Index 15 gives 15 % 14 = 1 and so 2167; a negative index leaves a negative remainder and
        // reaches the default of 2506.
        switch (index % 14) {
            case 0:
                return 2483;
            case 1:
                return 2167;
            case 2:
                return 2183;
            case 3:
                return 2233;
            case 4:
                return 2117;
            case 5:
                return 2117;
            case 6:
                return 2133;
            case 7:
                return 2083;
            case 8:
                return 2117;
            case 9:
                return 2133;
            case 10:
                return 2167;
            case 11:
                return 2100;
            case 12:
                return 2150;
            case 13:
                return 2506;
            default:
                return 2506;
        }
    }
}
