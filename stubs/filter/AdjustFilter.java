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

    /** A filter drawn with its own shaders; the stand-in keeps only the type. */
    public AdjustFilter(MagicFilterType type, String vertexShader, String fragmentShader) {
        this(type);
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

    /** The shader program; there is none without a renderer. */
    protected int getProgram() {
        return 0;
    }

    /** Work for the GL thread before the next draw; with no renderer nothing draws. */
    protected void runOnDraw(Runnable runnable) {
    }

    protected void onInit() {
    }

    protected void initUniformLocations() {
    }

    protected void loadTextures() {
    }

    protected void bindTextures() {
    }

    protected void unbindTextures() {
    }

    protected void releaseTextures() {
    }

    protected void bindExtraTextures() {
    }

    protected void uploadBitmapTexture() {
    }

    public void onOutputSizeChanged(int width, int height) {
    }

    protected void setInteger(int location, int value) {
    }

    protected void setVec2(int location, float[] value) {
    }

    protected void setVec4(int location, float[] value) {
    }

    protected void onDestroy() {
    }
}
