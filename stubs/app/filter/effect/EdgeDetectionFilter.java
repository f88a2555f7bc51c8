package app.filter.effect;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's EdgeDetection effect filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class EdgeDetectionFilter extends AdjustFilter {
    public EdgeDetectionFilter(MagicFilterType type) {
        super(type);
    }
}
