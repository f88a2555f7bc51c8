package app.filter.adjust;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

/** Stand-in for the renderer's hue shader (GL, not rebuilt): see ColorFilter. */
public class HueFilter extends ColorFilter {
    public HueFilter() {
        super(MagicFilterType.AdjustHue);
    }
}
