package app.filter.color;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's SkinWhiten colour filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class SkinWhitenFilter extends AdjustFilter {
    public SkinWhitenFilter(MagicFilterType type) {
        super(type);
    }
}
