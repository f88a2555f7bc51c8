package app.filter.color;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Nostalgia colour filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class NostalgiaFilter extends AdjustFilter {
    public NostalgiaFilter(MagicFilterType type) {
        super(type);
    }
}
