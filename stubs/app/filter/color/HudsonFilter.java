package app.filter.color;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Hudson colour filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class HudsonFilter extends AdjustFilter {
    public HudsonFilter(MagicFilterType type) {
        super(type);
    }
}
