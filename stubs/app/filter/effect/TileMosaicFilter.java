package app.filter.effect;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's TileMosaic effect filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class TileMosaicFilter extends AdjustFilter {
    public TileMosaicFilter(MagicFilterType type) {
        super(type);
    }
}
