/*
 * Fixes theme.ParticleTheme to a single layer through getLayerCount.
 */
package flipped;

import theme.ParticleTheme;

public final class SingleLayerTheme extends ParticleTheme {
    @Override
    public int getLayerCount() {
        return 1;
    }
}
