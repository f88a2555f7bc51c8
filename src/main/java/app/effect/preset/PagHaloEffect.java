/*
 * Overlays two PAG animations with a halo transition, using slot durations that repeat every 32
 * slots.
 */
package app.effect.preset;

import com.prisario.mediasdk.module.opengl.transition.TransitionFactory;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;

import java.util.List;

import base.BaseOverlay;
import config.AppConfig;
import org.libpag.PAGFile;

public final class PagHaloEffect extends BaseOverlay {
    @Override
    public long getDuration(int i) {
        // For example, i=31 gives 1750, i=32 gives 1600 and other slots give 1380.
        int i2 = i % 32;
        if (i2 == 0) {
            return 1600L;
        }
        return i2 != 31 ? 1380L : 1750L;
    }

    @Override
    public List<PAGFile> loadPagFiles() {
        // Loads both files again on every call.
        return kotlin.collections.q_2.l(new PAGFile[]{PAGFile.Load(AppConfig.directory + "/1.pag"), PAGFile.Load(AppConfig.directory + "/2.pag")});
    }

    @Override
    public void fillPagFiles(List<PAGFile> list) {
        // Replaces the list's contents with freshly loaded files; a null list is left untouched
        // and nothing is loaded.
        if (list != null) {
            list.clear();
        }
        if (list != null) {
            list.addAll(loadPagFiles());
        }
    }

    @Override
    public TransitionFilter createTransitionFilter(int i) {
        return TransitionFactory.create(TransitionType.PAG_HALO6);
    }
}
