package app.filter.mood;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Process mood filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class ProcessFilter extends AdjustFilter {
    public ProcessFilter(MagicFilterType type, String assetsName) {
        super(type);
    }
}
