package res;

import media.moviestudio.video.maker.R;

/** Resource ids under the names that this package's callers use. */
public final class ResourceIds {
    public static final int particleTexture1 = R.drawable.particle_texture1;
    public static final int particleTexture2 = R.drawable.particle_texture2;
    public static final int particleTexture3 = R.drawable.particle_texture3;
    public static final int particleTexture4 = R.drawable.particle_texture4;
    public static final int particleTexture5 = R.drawable.particle_texture5;
    public static final int particleTexture6 = R.drawable.particle_texture6;
    public static final int particleTexture7 = R.drawable.particle_texture7;
    public static final int particleTexture8 = R.drawable.particle_texture8;

    private ResourceIds() {
    }
}
