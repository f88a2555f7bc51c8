package app.filter.style;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's NashvillePink style filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class NashvillePinkFilter extends AdjustFilter {
    public NashvillePinkFilter(MagicFilterType type) {
        super(type);
    }
}
