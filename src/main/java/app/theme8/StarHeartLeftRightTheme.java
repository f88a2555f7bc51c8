/*
 * Builds a three-widget star-heart theme: a fading title plus left and right widgets that slide in
 * opposite directions, and a particle effect with looping turned off. getWidgetsMeta rewrites the
 * x value of both side rows on every call from the inherited width and height. init resets both
 * side animations before the base init, then builds particles from bitmaps 3 to 6.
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

public class StarHeartLeftRightTheme extends ThemeBaseAction {

    float[][] widgetsMeta;

    protected StarHeartLeftRightTheme() {
        super(0, 0, 0);
    }

    @Override
    protected float[][] getWidgetsMeta() {
        if (widgetsMeta == null) {
            widgetsMeta = new float[][]{
                    {-1f, -0.4f, 0.3f, 0.6f, 0.6f},//title pos
                    {Float.MIN_VALUE, Float.MAX_VALUE, 1.5f, 3f, 1.5f},//left
                    {Float.MAX_VALUE, Float.MAX_VALUE, 1.5f, 3f, 1.5f}//right

            };
        }
        // This runs on every call, not only when the table is first built, so the cached array
        // follows the current frame size. Landscape sets fixed x values of -0.3 and 0.3. Portrait
        // and square frames put back Float.MIN_VALUE, the smallest positive float rather than a
        // negative number, and Float.MAX_VALUE.
        if (width > height) {
            widgetsMeta[1][0] = -0.3f;
            widgetsMeta[2][0] = 0.3f;
        } else {
            widgetsMeta[1][0] = Float.MIN_VALUE;
            widgetsMeta[2][0] = Float.MAX_VALUE;
        }
        return widgetsMeta;
    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmapBlur, List<Bitmap> widgetBitmaps, int width, int height) {
        // Both side widgets are reset with mirrored directions, left going LEFT then RIGHT and
        // right going RIGHT then LEFT. This happens before super.init, so the reset is in place
        // before the base class initializes.
        resetWidgetAnimationToUnFix(1, AnimateInfo.ORIENTATION.LEFT, AnimateInfo.ORIENTATION.RIGHT);
        resetWidgetAnimationToUnFix(2, AnimateInfo.ORIENTATION.RIGHT, AnimateInfo.ORIENTATION.LEFT);
        super.init(bitmap, bitmapBlur, widgetBitmaps, width, height);
        // subList(3, 7) takes indices 3 to 6, after the three widget slots 0 to 2, so at least
        // seven bitmaps are required.
        ParticleEffect particleEffect = new ParticleContext().setParticleType(ParticleType.STAR_HEART).setBitmaps(new ArrayList<Bitmap>(widgetBitmaps.subList(3, 7))).setLooping(false).build();
        particleEffect.prepare();
        // Same orientation choice as the other star-heart themes: portrait (0, 0, 1), landscape
        // (0, -0.2, 0.8), square (0, -0.1, 0.9).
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

    /**
     * Slots 1 and 2 get mirrored slides, LEFT to RIGHT and RIGHT to LEFT, matching the directions
     * reset in init and the meta rows 1 and 2.
     */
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
