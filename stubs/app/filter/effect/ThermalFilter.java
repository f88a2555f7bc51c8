package app.filter.effect;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Thermal effect filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class ThermalFilter extends AdjustFilter {
    public ThermalFilter(MagicFilterType type) {
        super(type);
    }
}
