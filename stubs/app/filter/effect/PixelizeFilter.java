package app.filter.effect;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Pixelize effect filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class PixelizeFilter extends AdjustFilter {
    public PixelizeFilter(MagicFilterType type) {
        super(type);
    }
}
