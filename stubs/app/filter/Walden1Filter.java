package app.filter;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Walden1 colour filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class Walden1Filter extends AdjustFilter {
    public Walden1Filter(MagicFilterType type) {
        super(type);
    }
}
