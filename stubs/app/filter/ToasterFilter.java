package app.filter;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Toaster colour filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class ToasterFilter extends AdjustFilter {
    public ToasterFilter(MagicFilterType type) {
        super(type);
    }
}
