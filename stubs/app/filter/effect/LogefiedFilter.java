package app.filter.effect;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Logefied effect filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class LogefiedFilter extends AdjustFilter {
    public LogefiedFilter(MagicFilterType type) {
        super(type);
    }
}
