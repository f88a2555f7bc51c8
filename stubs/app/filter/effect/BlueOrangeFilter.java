package app.filter.effect;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's BlueOrange effect filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class BlueOrangeFilter extends AdjustFilter {
    public BlueOrangeFilter(MagicFilterType type) {
        super(type);
    }
}
