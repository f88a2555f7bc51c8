/*
 * Creates, for each slot, a new PAGDownTwoTransitionFilter of type PAG_TWO_BG playing
 * transition2.pag from the configured resource directory. Slot lengths come from TransitionSourceO
 * by position.
 */
package app.transition.factory;

import com.prisario.mediasdk.module.opengl.transition.PAGDownTwoTransitionFilter;
import com.prisario.mediasdk.module.opengl.transition.PAGTransitionFilter;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;

import app.pag.theme.RatioTransitionTheme;

import org.libpag.PAGFile;

import ads2.AppConfig;

import duration.TransitionSourceO;

public final class PagTwoBgTransitionFactory extends RatioTransitionTheme {

    @Override
    public long getDuration(int position) {
        return TransitionSourceO.INSTANCE.getDuration(position);
    }

    @Override
    public TransitionFilter createTransitionFilter(int position) {
        PAGTransitionFilter filter=new PAGDownTwoTransitionFilter(TransitionType.PAG_TWO_BG);
        // The PAG file is loaded again on every call, so each created filter gets its own loaded
        // copy.
        filter.setPAGFile(PAGFile.Load(AppConfig.resourceDir+"/transition2.pag"));
        return filter;
    }

}
