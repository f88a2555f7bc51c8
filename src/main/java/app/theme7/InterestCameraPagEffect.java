/*
 * Chooses one PAG file by the ratio in AppConfig.ratioType and returns it as a one-item list.
 * Every index gets the same PAG_INTEREST_CAMERA2 transition.
 */
package app.theme7;

import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.transition.TransitionFactory;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;

import java.util.ArrayList;
import java.util.List;

import app.pag.theme.BaseOverlay;

import org.libpag.PAGFile;

import ads2.AppConfig;

public final class InterestCameraPagEffect extends BaseOverlay {

    @Override
    public List<PAGFile> loadPages() {
        List<PAGFile> list = new ArrayList<>();
        RatioType ratioType = AppConfig.ratioType;
        // A null ratio skips the switch and returns an empty list.
        if (ratioType != null) {
            // Each of the five handled ratios maps to its own file under AppConfig.rootPath. Any
            // other value adds nothing, so the list stays empty.
            switch (ratioType) {
                case _1_1: {
                    list.add(PAGFile.Load(AppConfig.rootPath + "/11.pag"));
                    break;
                }
                case _4_3: {
                    list.add(PAGFile.Load(AppConfig.rootPath + "/43.pag"));
                    break;
                }
                case _3_4: {
                    list.add(PAGFile.Load(AppConfig.rootPath + "/34.pag"));
                    break;
                }
                case _9_16: {
                    list.add(PAGFile.Load(AppConfig.rootPath + "/916.pag"));
                    break;
                }
                case _16_9: {
                    list.add(PAGFile.Load(AppConfig.rootPath + "/169.pag"));
                    break;
                }
            }
        }
        return list;
    }

    @Override
    public TransitionFilter createTransitionFilter(int index) {
        // The index is not used, so every slot gets a new filter of the same type.
        return TransitionFactory.create(TransitionType.PAG_INTEREST_CAMERA2);
    }
}
