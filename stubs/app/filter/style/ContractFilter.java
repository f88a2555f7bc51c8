package app.filter.style;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Contract style filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class ContractFilter extends AdjustFilter {
    public ContractFilter(MagicFilterType type) {
        super(type);
    }
}
