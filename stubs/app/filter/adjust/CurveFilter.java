package app.filter.adjust;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import java.util.Arrays;

import filter.AdjustFilter;

/**
 * Stand-in for the renderer's tone-curve filter (GL, not rebuilt). It keeps the settings the
 * curve panel sets and the editor copies: four curves (all channels, red, green, blue) of 256
 * levels each, level i being the output 0..1 for input i / 255, and whether the original is shown.
 */
public class CurveFilter extends AdjustFilter {
    private static final int LEVELS = 256;
    private float[] compositeCurve = identity();
    private float[] redCurve = identity();
    private float[] greenCurve = identity();
    private float[] blueCurve = identity();
    private boolean showOriginal;

    public CurveFilter() {
        super(MagicFilterType.AdjustCurve);
    }

    private static float[] identity() {
        float[] levels = new float[LEVELS];
        for (int i = 0; i < LEVELS; i++) {
            levels[i] = i / (LEVELS - 1f);
        }
        return levels;
    }

    public float[] getCompositeCurve() {
        return compositeCurve;
    }

    public void setCompositeCurve(float[] curve) {
        compositeCurve = curve;
    }

    public float[] getRedCurve() {
        return redCurve;
    }

    public void setRedCurve(float[] curve) {
        redCurve = curve;
    }

    public float[] getGreenCurve() {
        return greenCurve;
    }

    public void setGreenCurve(float[] curve) {
        greenCurve = curve;
    }

    public float[] getBlueCurve() {
        return blueCurve;
    }

    public void setBlueCurve(float[] curve) {
        blueCurve = curve;
    }

    public void setShowOriginal(boolean showOriginal) {
        this.showOriginal = showOriginal;
    }

    /** The renderer uploads the curves (or the identity while the original shows) here; the stand-in draws nothing. */
    public void updateCurve() {
    }

    public boolean isDefault() {
        float[] identity = identity();
        return Arrays.equals(compositeCurve, identity) && Arrays.equals(redCurve, identity)
                && Arrays.equals(greenCurve, identity) && Arrays.equals(blueCurve, identity);
    }
}
