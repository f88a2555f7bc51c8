package filter;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

/**
 * Stand-in for the GL colour/adjust filter of the preview renderer (a shader program per
 * MagicFilterType; not rebuilt). It keeps only the settings the editor sets and reads and the
 * draft database stores: the filter's type and its intensity (0..1, shown as progress 0..100).
 * It draws nothing.
 */
public class AdjustFilter {
    protected MagicFilterType mFilterType;
    protected float intensity = 1f;

    /** The plain pass-through filter (no filter chosen). */
    public AdjustFilter() {
        this(MagicFilterType.NONE);
    }

    public AdjustFilter(MagicFilterType type) {
        mFilterType = type;
    }

    public MagicFilterType getmFilterType() {
        return mFilterType;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    /** The intensity as the strength bar shows it, 0..100. */
    public float getProgress() {
        return intensity * 100f;
    }

    public void setProgress(long progress) {
        intensity = progress / 100f;
    }
}
