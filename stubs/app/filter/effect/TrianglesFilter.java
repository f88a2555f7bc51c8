package app.filter.effect;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Triangles effect filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class TrianglesFilter extends AdjustFilter {
    public TrianglesFilter(MagicFilterType type) {
        super(type);
    }
}
