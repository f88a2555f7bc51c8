package app.filter.style;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's NashvilleGreen style filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class NashvilleGreenFilter extends AdjustFilter {
    public NashvilleGreenFilter(MagicFilterType type) {
        super(type);
    }
}
