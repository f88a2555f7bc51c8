package app.filter.color;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Lomo colour filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class LomoFilter extends AdjustFilter {
    public LomoFilter(MagicFilterType type) {
        super(type);
    }
}
