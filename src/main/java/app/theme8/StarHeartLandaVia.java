/*
 * Builds a star-heart particle theme whose second widget scales in and out around its own center
 * instead of sliding. Its second meta row is much larger (3.6, 4.8, 3.6) than in the bottom
 * themes. The particle setup in init matches StarHeartBottomTheme: bitmaps 2 to 5, no looping,
 * placement by aspect ratio, and the effect stored as the only particle renderer.
 */
package app.theme8;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.particle.ParticleContext;
import com.prisario.mediasdk.module.opengl.particle.ParticleType;
import com.prisario.mediasdk.module.opengl.particle.RandomParticlesDrawer;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeBaseAction;
import com.prisario.mediasdk.module.playControl.ParticleEffect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.action.StayAction2;

public class StarHeartLandaVia extends ThemeBaseAction {

    float[][] widgetsMeta;

    protected StarHeartLandaVia() {
        super(0, 0, 0);
    }

    @Override
    protected float[][] getWidgetsMeta() {
        if (widgetsMeta == null) {
            widgetsMeta = new float[][]{
                    {-1f, 0.5f, 0.3f, 0.6f, 0.6f},//title pos
                    {0f, 0.75f, 3.6f, 4.8f, 3.6f}//bottom

            };
        }
        return widgetsMeta;
    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmapBlur, List<Bitmap> widgetBitmaps, int width, int height) {
        super.init(bitmap, bitmapBlur, widgetBitmaps, width, height);
        // This needs at least six widget bitmaps, because indices 2 to 5 go to the particles while
        // 0 and 1 belong to the title and the scaled widget.
        ParticleEffect particleEffect = new ParticleContext().setParticleType(ParticleType.STAR_HEART).setBitmaps(new ArrayList<Bitmap>(widgetBitmaps.subList(2, 6))).setLooping(false).build();
        particleEffect.prepare();
        // Portrait, landscape and square frames each get their own position. A 720x720 frame is
        // neither narrower nor wider, so it takes the else branch at (0, -0.1, 0.9).
        if (width < height) {
            ((RandomParticlesDrawer) particleEffect).getRenderer().setPosition(0, 0f, 1f);
        } else if (height < width) {
            ((RandomParticlesDrawer) particleEffect).getRenderer().setPosition(0, -0.2f, 0.8f);
        } else {
            ((RandomParticlesDrawer) particleEffect).getRenderer().setPosition(0, -0.1f, 0.9f);
        }
        this.particleRenders = Collections.singletonList(particleEffect);
    }

    @Override
    protected ThemeAction initStayAction() {
        ThemeAction stayAction = new StayAction2(1500, false, 1f, 0.1f, 1.1f);
        stayAction.setStartValue(0);
        return stayAction;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        //init title
        widgets[0] = buildNewFadeInOutTemplateAnimate();
        //bottom
        widgets[1] = buildNewScaleInOutTemplateAnimateAtSelfCenter(1);
    }


}
