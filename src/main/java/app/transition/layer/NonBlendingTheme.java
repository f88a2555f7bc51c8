/*
 * Particle theme with three items whose filters have blending turned off, applied after the
 * parent's own preparation of each filter.
 */
package app.transition.layer;

import com.prisario.mediasdk.module.opengl.filter.MatrixFilter;

import app.theme.ParticleTheme;

public final class NonBlendingTheme extends ParticleTheme {
    private boolean enabled = true;

    @Override
    public int getItemCount() {
        return 3;
    }

    @Override
    protected void prepareFilter(int index, MatrixFilter matrixFilter) {
        super.prepareFilter(index, matrixFilter);
        // Coming after super.prepareFilter, this overrides any blend setting made there; a null
        // filter is skipped.
        if (matrixFilter != null) {
            matrixFilter.setBlendEnabled(false);
        }
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
