/*
 * Gives durations that repeat every 7 indexes and loads one PAG file chosen by
 * RatioType.getNotNoneRatioType(), falling back to 11.pag. Every index gets the same PAG_PEN2
 * transition.
 */
package app.theme7;

import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.transition.TransitionFactory;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;

import java.util.List;

import app.pag.theme.BaseOverlay;
import kotlin.collections.q_2;

import org.libpag.PAGFile;

import ads2.AppConfig;

public final class RatioPagEffect extends BaseOverlay {

    @Override
    public long getDuration(int index) {
        // Remainders 2 and 4 both give 3950, and 1 and 5 both give 3940. Remainder 6 and any
        // negative remainder fall to the default 3907, so index 13 gives 13 % 7 = 6, which returns
        // 3907.
        switch (index % 7) {
            case 0:
                return 2160;
            case 1:
            case 5:
                return 3940;
            case 2:
                return 3950;
            case 3:
                return 3230;
            case 4:
                return 3950;
            default:
                return 3907;
        }
    }

    @Override
    public List<PAGFile> loadPages() {
        String file;
        RatioType type = RatioType.getNotNoneRatioType();
        // A null type uses the same 11.pag as the default branch.
        if (type == null) {
            file = "/11.pag";
        } else {
            switch (type) {
                case _16_9:
                    file = "/169.pag";
                    break;
                case _9_16:
                    file = "/916.pag";
                    break;
                case _4_3:
                    file = "/43.pag";
                    break;
                case _3_4:
                    file = "/34.pag";
                    break;
                // Covers every type not matched above, such as _1_1.
                default:
                    file = "/11.pag";
                    break;
            }
        }
        // The list always holds exactly one PAG, loaded again on each call.
        return q_2.e(PAGFile.Load(AppConfig.rootPath + file));
    }

    @Override
    public TransitionFilter createTransitionFilter(int index) {
        return TransitionFactory.create(TransitionType.PAG_PEN2);
    }
}
