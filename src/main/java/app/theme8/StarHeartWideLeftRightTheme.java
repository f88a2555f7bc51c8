/*
 * A wider variant of StarHeartLeftRightTheme, with larger side rows (3, 4, 4) and the title row at
 * (0.75, 0.75). The side x values are always finite and move toward the center as the frame gets
 * wider. Side animations are reset before the base init, and particles come from bitmaps 3 to 6
 * with the same aspect-based placement.
 */
package app.theme8;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.particle.ParticleContext;
import com.prisario.mediasdk.module.opengl.particle.ParticleType;
import com.prisario.mediasdk.module.opengl.particle.RandomParticlesDrawer;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeBaseAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import com.prisario.mediasdk.module.playControl.ParticleEffect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.action.StayAction2;

public class StarHeartWideLeftRightTheme extends ThemeBaseAction {

    float[][] widgetsMeta;

    protected StarHeartWideLeftRightTheme() {
        super(0, 0, 0);
    }

    @Override
    protected float[][] getWidgetsMeta() {
        if (widgetsMeta == null) {
            widgetsMeta = new float[][]{
                    {0.75f, 0.75f, 0.3f, 0.6f, 0.6f},//title pos
                    {-0.4f, 0.75f, 3f, 4f, 4f},//left
                    {0.4f, 0.75f, 3f, 4f, 4f}//right

            };
        }
        // There are three cases. Portrait keeps -0.4 and 0.4, landscape pulls in to -0.2 and 0.2,
        // and square sits between at -0.3 and 0.3. For example, 1920x1080 sets the left x to -0.2
        // and the right x to 0.2. This runs on every call because the array is cached while the
        // frame size may change.
        if (width < height) {
            widgetsMeta[1][0] = -0.4f;
            widgetsMeta[2][0] = 0.4f;
        } else if (width > height) {
            widgetsMeta[1][0] = -0.2f;
            widgetsMeta[2][0] = 0.2f;
        } else {
            widgetsMeta[1][0] = -0.3f;
            widgetsMeta[2][0] = 0.3f;
        }
        return widgetsMeta;
    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmapBlur, List<Bitmap> widgetBitmaps, int width, int height) {
        // Mirrored resets for the left and right slots must happen before super.init, matching the
        // slides that initWidget builds for slots 1 and 2.
        resetWidgetAnimationToUnFix(1, AnimateInfo.ORIENTATION.LEFT, AnimateInfo.ORIENTATION.RIGHT);
        resetWidgetAnimationToUnFix(2, AnimateInfo.ORIENTATION.RIGHT, AnimateInfo.ORIENTATION.LEFT);
        super.init(bitmap, bitmapBlur, widgetBitmaps, width, height);
        // Indices 3 to 6 feed the particles while 0 to 2 belong to the widgets, so widgetBitmaps
        // needs seven or more entries or subList throws.
        ParticleEffect particleEffect = new ParticleContext().setParticleType(ParticleType.STAR_HEART).setBitmaps(new ArrayList<Bitmap>(widgetBitmaps.subList(3, 7))).setLooping(false).build();
        particleEffect.prepare();
        if (width < height) {
            ((RandomParticlesDrawer) particleEffect).getRenderer().setPosition(0, 0f, 1f);
        } else if (height < width) {
            ((RandomParticlesDrawer) particleEffect).getRenderer().setPosition(0, -0.2f, 0.8f);
        } else {
            ((RandomParticlesDrawer) particleEffect).getRenderer().setPosition(0, -0.1f, 0.9f);
        }
        // One immutable entry replaces any previous particle renderer list.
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
        //left
        widgets[1] = buildNewCoordinateTemplateAnimate(AnimateInfo.ORIENTATION.LEFT, AnimateInfo.ORIENTATION.RIGHT);
        //right
        widgets[2] = buildNewCoordinateTemplateAnimate(AnimateInfo.ORIENTATION.RIGHT, AnimateInfo.ORIENTATION.LEFT);
    }


}
