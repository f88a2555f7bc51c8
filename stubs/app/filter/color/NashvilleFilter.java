package app.filter.color;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Nashville colour filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class NashvilleFilter extends AdjustFilter {
    public NashvilleFilter(MagicFilterType type) {
        super(type);
    }
}
