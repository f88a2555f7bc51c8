/*
 * Loads four fixed 9:16 PAG files and gives durations that repeat every 10 indexes. Transition
 * types come from AppConfig.transitionManager in turn by index. reloadPages refills the caller's
 * list in place.
 */
package app.theme7;

import com.prisario.mediasdk.module.opengl.transition.TransitionFactory;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;

import java.util.List;

import app.pag.theme.BaseOverlay;
import kotlin.collections.q_2;

import org.libpag.PAGFile;

import ads2.AppConfig;

public final class PortraitPagEffect extends BaseOverlay {

    @Override
    public long getDuration(int index) {
        // For example, index 19 gives 19 % 10 = 9, which returns 3583, and index 10 gives 0, which
        // returns 2300.
        int i = index % 10;
        if (i == 0) {
            return 2300;
        } else if (i == 9) {
            return 3583;
        } else {
            return 2400;
        }
    }

    @Override
    public List<PAGFile> loadPages() {
        // All four files are loaded from disk again on each call, in the order 1 to 4.
        return q_2.l(
                PAGFile.Load(AppConfig.rootPath + "/1_916.pag"),
                PAGFile.Load(AppConfig.rootPath + "/2_916.pag"),
                PAGFile.Load(AppConfig.rootPath + "/3_916.pag"),
                PAGFile.Load(AppConfig.rootPath + "/4_916.pag"));
    }

    @Override
    public void reloadPages(List<PAGFile> pags) {
        // A null list is left alone. A non-null list is emptied and then refilled with new loads,
        // so the caller keeps the same list object.
        if (pags != null) {
            pags.clear();
        }

        if (pags != null) {
            pags.addAll(loadPages());
        }
    }

    @Override
    public TransitionFilter createTransitionFilter(int index) {
        List<TransitionType> type = AppConfig.transitionManager.getTransitionTypes();
        // Indexes wrap around the type list: with three types, index 4 uses type.get(1). A null
        // list gives a null filter. A non-null list must hold at least one type, since a size of 0
        // makes the modulo throw ArithmeticException.
        return type != null ? TransitionFactory.create(type.get(index % type.size())) : null;
    }
}
