/*
 * Supplies one PAG file chosen by the app's current ratio type and refills a caller's list with it
 * on request. It times positions in 39-position cycles and gives each position a PAG_HALO5
 * transition filter.
 */
package app.pag.effects;

import com.prisario.mediasdk.module.opengl.transition.TransitionFactory;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;

import java.util.List;

import kotlin.collections.q_2;

import org.libpag.PAGFile;

import config.AppConfig;
import overlay.BaseOverlay;

public class PagHalo5Transition extends BaseOverlay {
    @Override
    public List<PAGFile> loadPagFiles() {
        String fileName = "/11.pag";
        // A null ratio type, or any type not listed below, falls back to /11.pag; the null check
        // has to come first because a switch on a null enum throws.
        if (AppConfig.ratioType == null)
            fileName = "/11.pag";
        else
            switch (AppConfig.ratioType) {
                default:
                    fileName = "/11.pag";
                    break;
                case _16_9:
                    fileName = "/169.pag";
                    break;
                case _4_3:
                    fileName = "/43.pag";
                    break;
                case _3_4:
                    fileName = "/34.pag";
                    break;
                case _9_16:
                    fileName = "/916.pag";
                    break;
            }


        return q_2.e(PAGFile.Load(AppConfig.basePath + fileName));
    }

    @Override
    public void reloadPagFiles(List<PAGFile> theTargets) {
        // Both steps skip a null list, and then loadPagFiles is never called; otherwise the old
        // entries are dropped before the newly loaded file is added.
        if (theTargets != null)
            theTargets.clear();

        if (theTargets != null)
            theTargets.addAll(loadPagFiles());
    }

    @Override
    public long getDuration(int position) {
        // first and last clip of every 39-clip cycle get their own durations
        position = position % 39;

        if (position == 0) {
            return 2050L;
        } else if (position == 38) {
            return 1823L;
        }

        return 1330L;
    }

    @Override
    public TransitionFilter createTransitionFilter(int position) {
        return TransitionFactory.create(TransitionType.PAG_HALO5);
    }

}
