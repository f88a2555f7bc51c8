/*
 * A glitch transition overlay. Frame durations come from DurationTableF, three PAG files are
 * loaded according to the current aspect ratio, and the filter switches between two glitch types
 * by whether the frame index is odd or even.
 */
package app.transition.templates;

import com.prisario.mediasdk.module.opengl.transition.TransitionFactory;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;

import java.util.List;

import kotlin.collections.q_2;

import template.BaseOverlay;

import org.libpag.PAGFile;

import duration.DurationTableF;

import app.AppConfig;

// 故障转场
public final class GlitchPagTemplate extends BaseOverlay {

    @Override
    public long getFrameDuration(int frameIndex) {
        return DurationTableF.INSTANCE.getDuration(frameIndex);
    }

    @Override
    public List<PAGFile> loadPagFiles() {
        // "11" is the fallback suffix. It stays when ratioType is null or is a ratio with no case
        // here.
        String post = "11";
        if (AppConfig.ratioType != null) {
            switch (AppConfig.ratioType) {
                case _9_16:
                    post = "916";
                    break;
                case _3_4:
                    post = "34";
                    break;
                case _16_9:
                    post = "169";
                    break;
                case _4_3:
                    post = "43";
                    break;
            }
        }

        // For _16_9, the three paths end in /1_169.pag, /2_169.pag and /3_169.pag.
        PAGFile pagFile1 = PAGFile.Load(AppConfig.resourcePath + "/1_" + post + ".pag");
        PAGFile pagFile2 = PAGFile.Load(AppConfig.resourcePath + "/2_" + post + ".pag");
        PAGFile pagFile3 = PAGFile.Load(AppConfig.resourcePath + "/3_" + post + ".pag");

        return q_2.l(pagFile1, pagFile2, pagFile3);
    }

    @Override
    public void fillPagFiles(List<PAGFile> list) {
        // A null list is left alone and nothing is loaded; otherwise its contents are replaced by
        // a fresh load.
        if (list != null) list.clear();
        if (list != null) list.addAll(loadPagFiles());
    }

    @Override
    public TransitionFilter createFilter(int frameIndex) {
        // Odd indices get GLITCH6 and even ones GLITCH5. The bit test also treats negative odd
        // values as odd, since -3 & 1 is 1.
        if ((frameIndex & 1) == 1) return TransitionFactory.create(TransitionType.PAG_INTEREST_GLITCH6);
        return TransitionFactory.create(TransitionType.PAG_INTEREST_GLITCH5);
    }
}
