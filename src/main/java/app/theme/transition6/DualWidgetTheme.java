/*
 * Builds a transition layer that carries two image widgets, one on each side. The base constructor
 * calls initWidget, which creates both widgets, and this constructor then sets the phase actions.
 * init places and scales the widgets by frame shape, and drawWiget draws them after the main layer
 * on each frame. images must hold at least two bitmaps.
 */
package app.theme.transition6;

import android.graphics.Bitmap;
import android.opengl.Matrix;

import animation.MoveOutAction;
import animation.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class DualWidgetTheme extends TimedTransition {
    /**
     * Neither field has an initializer, so the values set by initWidget during the super
     * constructor are not overwritten when this class's own field setup runs.
     */
    private ActionLayer leftWidget, rightWidget;

    public DualWidgetTheme(int duration) {
        // Phase lengths are in ms: enter 1200, stay 2000, out 1000 and pause 1200. For duration
        // 8000 the base computes moveDistance as 8000-1200-2000-1200 = 3600, and nextAction below
        // uses that as its length.
        super(duration, 1200, 2000, 1000, 1200);
        stayAction = new StayAction(2000, AnimateInfo.STAY.SPRING_Y, -2.0f);
        nextAction = new MoveAction(moveDistance).scale(1.0f, 1.1f).setDepth(-2.0f).build();
        enterAction = new MoveAction(1200).translate(0, -2, 0, 0).setDepth(-2).build();
        outAction = new MoveOutAction(new MoveAction(1200).scale(1.1f, 1.1f).translate(0, 0, 0, 2).setDepth(-2));
        setZView(-2);
    }

    @Override
    public void drawWiget() {
        leftWidget.drawFrame();
        rightWidget.drawFrame();
    }

    @Override
    public void init(Bitmap originBitmap, Bitmap bitmap, List<Bitmap> images, int width, int height) {
        super.init(originBitmap, width, height);
        // Portrait frames (width < height) use -0.66 and the others -0.7. Height offset and scale
        // have three cases, so a square frame gets 0.7 and 4.
        float leftLeftSpace = width < height ? -0.66f : -0.7f;
        float leftSpaceHeight = width < height ? 0.77f : width == height ? 0.7f : 0.6f;
        float leftScale = width < height ? 3 : width == height ? 4 : 3;
        leftWidget.init(images.get(0), width, height);
        leftWidget.adjustScaling(width, height, images.get(0).getWidth(), images.get(0).getHeight(), leftLeftSpace, leftSpaceHeight, leftScale, leftScale);
        float rightLeftSpace = width < height ? 0.66f : 0.7f;
        float rightSpaceHeight = width < height ? 0.77f : width == height ? 0.7f : 0.6f;
        float rightScale = width < height ? 3 : width == height ? 4 : 3;
        rightWidget.init(images.get(1), width, height);
        rightWidget.adjustScaling(width, height, images.get(1).getWidth(), images.get(1).getHeight(), rightLeftSpace, rightSpaceHeight, rightScale, rightScale);
    }

    @Override
    public void initWidget() {
        leftWidget = new ActionLayer(duration, 1200, 0, 1200, true);
        leftWidget.setEnterAnimation(new MoveAction(1200).setFadeIn(true).setDepth(0).translate(-1.5f, 0, 0, 0).build());//侧滑进入
        leftWidget.setOutAnimation(new MoveAction().build());
        leftWidget.setZView(0.0f);

        rightWidget = new ActionLayer(duration, 1200, 0, 1200, true);
        rightWidget.setEnterAnimation(new MoveAction(1200).setFadeIn(true).setDepth(0).translate(1.5f, 0, 0, 0).setReverse(true).build());
        rightWidget.setZView(0.0f);
        rightWidget.setOutAnimation(new MoveAction().build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        leftWidget.onDestroy();
        rightWidget.onDestroy();
    }

    @Override
    protected void wedThemeSpecialDeal() {
        super.wedThemeSpecialDeal();
        // translateM multiplies on the right, so this 0.2 downward shift applies in model space,
        // before the projection already folded into transform.
        Matrix.translateM(transform, 0, 0, -0.2f, 0);
    }
}
