package app.filter.bw;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's BW5 black-and-white filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class BW5Filter extends AdjustFilter {
    public BW5Filter(MagicFilterType type) {
        super(type);
    }
}
