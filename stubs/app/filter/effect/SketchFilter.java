package app.filter.effect;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Sketch effect filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class SketchFilter extends AdjustFilter {
    public SketchFilter(MagicFilterType type) {
        super(type);
    }
}
