/*
 * Picks one PAG file from the globally configured aspect ratio: landscape ratios take one file,
 * portrait ratios another, and square, any other ratio or no ratio a third. A refresh reloads it
 * into the caller's list. Every index uses the camera transition.
 */
package app.pag.transition;

import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.transition.TransitionFactory;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.libpag.PAGFile;

import config.AppConfig;

public final class RatioPagSource extends overlay.BaseOverlay {
    @Override
    public long getDuration(int index) {
        // Every 33rd slot runs longer: indices 32, 65 and 98 give 2155, for example 65 % 33 = 32,
        // and all others give 1500.
        return index % 33 == 32 ? 2155L : 1500L;
    }

    @Override
    public List<PAGFile> getPagFiles() {
        String path;
        RatioType ratio = AppConfig.ratioType;
        // A null ratio is caught here because switching on a null enum would throw
        // NullPointerException; it takes the same file as the default branch.
        if (ratio == null) {
            path = AppConfig.resourceDir + "/11.pag";
        } else {
            switch (ratio) {
                case _16_9:
                case _4_3:
                case _2_1:
                case _3_2:
                    path = AppConfig.resourceDir + "/169.pag";
                    break;
                case _9_16:
                case _3_4:
                case _1_2:
                case _2_3:
                    path = AppConfig.resourceDir + "/916.pag";
                    break;
                default:
                    path = AppConfig.resourceDir + "/11.pag";
                    break;
            }
        }
        return CollectionsKt.listOf(PAGFile.Load(path));
    }

    @Override
    public void refreshPagFiles(List<PAGFile> list) {
        // The list is emptied and refilled in place, so holders of the same reference see the
        // newly loaded file; a null list is left untouched.
        if (null != list) {
            list.clear();
        }
        if (null != list) {
            list.addAll(getPagFiles());
        }
    }

    @Override
    public TransitionFilter getTransitionFilter(int index) {
        return TransitionFactory.create(TransitionType.PAG_INTEREST_CAMERA2);
    }
}
