package app.filter.color;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Rococo colour filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class RococoFilter extends AdjustFilter {
    public RococoFilter(MagicFilterType type) {
        super(type);
    }
}
