package app.filter.base;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Lookup lookup-table filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class LookupFilter extends AdjustFilter {
    public LookupFilter(MagicFilterType type, int resId) {
        super(type);
    }
}
