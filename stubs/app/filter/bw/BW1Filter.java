package app.filter.bw;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's BW1 black-and-white filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class BW1Filter extends AdjustFilter {
    public BW1Filter(MagicFilterType type) {
        super(type);
    }
}
