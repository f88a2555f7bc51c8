/*
 * Defines a scene transition that shows looping heart particles over four widgets. init runs the
 * base setup first, then builds one moving particle effect from two decoded heart bitmaps,
 * prepares it and stores it as the only particle render. initWidget gives slots 0 and 1 fade
 * animations and slots 2 and 3 left and right coordinate animations.
 * fixNotCoverWidgetsPositionManually then moves the vertices of slots 2 and 3, and getWidgetsMeta
 * supplies one row of values per slot.
 */
package app.theme.transition3;

import android.graphics.Bitmap;

import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;
import com.prisario.mediasdk.module.opengl.particle.ParticleType;
import com.prisario.mediasdk.module.opengl.particle.ParticleContext;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeBaseAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import com.prisario.mediasdk.module.playControl.ParticleEffect;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.config.AppConfig;
import app.theme.action.StayAction2;

public class HeartParticleTransition extends ThemeBaseAction {

    float[][] widgetsMeta;

    @Override
    protected void fixNotCoverWidgetsPositionManually(int formWidgetIndex) {
        // side widgets are nudged down a little and pushed outward horizontally
        if (formWidgetIndex == 2 || formWidgetIndex == 3) {
            // For widget 2 the offsets are (1, -0.05) and then (-1.7, 0); for widget 3 they are
            // (-1, -0.05) and then (1.7, 0), so the two side widgets move by mirrored amounts.
            float scaleV = formWidgetIndex == 2 ? 1f : -1f;
            float[] vertex = widgets[formWidgetIndex].getCube();
            float[] trans1 = BackgroundFilter.transitionOpenglPosArray(vertex, scaleV, -0.05f);
            float[] trans2 = BackgroundFilter.transitionRatioPosArray(trans1, scaleV * -1.7f, 0f);
            // The result of the two transforms replaces the widget's cube vertices.
            widgets[formWidgetIndex].setVertex(trans2);
        }
    }

    @Override
    protected float[][] getWidgetsMeta() {
        // The table is built on the first call and the same array is returned on every later call
        // on this instance.
        if (widgetsMeta == null) {
            // There is one row per widget slot, in the same order as the slots filled in
            // initWidget.
            widgetsMeta = new float[][]{
                    {1, -0.5f, 0.6f, 0.6f, 0.6f},
                    {-1, 0, 0.6f, 0.6f, 0.6f},
                    {Float.MIN_VALUE, Float.MAX_VALUE, 2f, 1333f / 1000f, 1333.f / 1000f},
                    {Float.MAX_VALUE, Float.MAX_VALUE, 2f, 1333f / 1000f, 1333.f / 1000f},
        };
        }
        return widgetsMeta;
    }


    @Override
    public void init(Bitmap fromBitmap, Bitmap toBitmap, List<Bitmap> wmdBitmap, int surfaceWidth, int surfaceHeight) {
        // The base setup runs before the particle effect is built.
        super.init(fromBitmap, toBitmap, wmdBitmap, surfaceWidth, surfaceHeight);
        ParticleContext context = new ParticleContext();
        ParticleEffect particleRender3 = context
                .setParticleType(ParticleType.MOVING)
                .setBitmaps(Arrays.asList(
                        BitmapLoader.decodeFile(AppConfig.resourcePath + "/birthday24_blur_heart" + AppConfig.resourceSuffix),
                        BitmapLoader.decodeFile(AppConfig.resourcePath + "/birthday24_heart" + AppConfig.resourceSuffix)))
                .setParticleCount(5)
                .setSpeed(0.03f)
                .setEmitter(ParticleContext.defaultEmitter())
                .setRepeat(true)
                .build();
        // The effect is prepared before it is published, so the list only ever holds a prepared
        // render.
        particleRender3.prepare();
        // The singleton list holds exactly one render and cannot be changed.
        this.particleRenders = Collections.singletonList(particleRender3);
    }


    @Override
    protected ThemeAction initStayAction() {
        ThemeAction tp = new StayAction2(1500, false, 1, 0.1f, 1.1f);
        // A start offset of zero starts the stay action with no delay.
        tp.setStartOffset(0f);
        return tp;
    }

    @Override
    public void initWidget() {
        // The base method runs before slots 0 to 3 are assigned.
        super.initWidget();
        widgets[0] = buildNewFadeInOutTemplateAnimate();
        widgets[1] = buildNewFadeInOutTemplateAnimate();
        // The left and right orientations match the sign that scaleV picks for slots 2 and 3.
        widgets[2] = buildNewCoordinateTemplateAnimate(AnimateInfo.ORIENTATION.LEFT, AnimateInfo.ORIENTATION.LEFT);
        widgets[3] = buildNewCoordinateTemplateAnimate(AnimateInfo.ORIENTATION.RIGHT, AnimateInfo.ORIENTATION.RIGHT);
    }

    protected HeartParticleTransition() {
        super(0, 0, 0);
    }
}
