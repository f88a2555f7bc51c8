package app.filter.bw;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Inkwell black-and-white filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class InkwellFilter extends AdjustFilter {
    public InkwellFilter(MagicFilterType type) {
        super(type);
    }
}
