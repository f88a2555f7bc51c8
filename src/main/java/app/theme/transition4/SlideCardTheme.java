/*
 * Action theme whose own layer scales on enter, does a y spring stay while holding, slides out
 * with a 1.1 scale and moves again at the end, all at the default Z offset. It has one child card
 * layer: initWidget builds it after the base widgets, init gives it the first bitmap, and
 * drawWiget draws it after the base widgets each frame.
 */
package app.theme.transition4;

import android.graphics.Bitmap;

import app.theme.ThemeRenderer;
import action.StayAction;
import action.WrapAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseActionTheme;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.DelayedAnimation;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

/**
 * 移动换页
 */
public class SlideCardTheme extends BaseActionTheme {

    private ActionLayer card;

    public SlideCardTheme(int id) {
        // The 2000 matches the enter move and the 1200 values match the exit and end moves.
        super(id, 1200, 2000, 1000, 1200);
        enterAction = new MoveAction(2000).scale(1.1f, 1)
                .setZ(ThemeRenderer.defaultOffsetX).build();
        // The hold uses duration from the base class, read after super has run, and passes an
        // extra true flag to StayAction.
        holdAction = new StayAction(duration, AnimateInfo.STAY.SPRING_Y, ThemeRenderer.defaultOffsetX, true);

        exitAction =
                new WrapAction(new MoveAction(1200).scale(1.1f, 1.1f).
                        translate(-2, 0.0f, 0, 0).setZ(ThemeRenderer.defaultOffsetX));

        endAction = new MoveAction(1200).
                translate(0, 0.2f, 0, 2).setZ(ThemeRenderer.defaultOffsetX).build();
        setZView(ThemeRenderer.defaultOffsetX);
    }

    @Override
    public void drawWiget() {
        super.drawWiget();
        card.drawFrame();
    }

    @Override
    public void init(Bitmap oringinBitmap, Bitmap hideBitmap, List<Bitmap> bitmaps, int videoWidth, int videoHeight) {
        init(oringinBitmap, videoWidth, videoHeight);
        // Scale is 2 for portrait and 3 for square or landscape; for example 1080x1920 gives 2,
        // with offsets -0.5f and 0.7f.
        float scale = videoWidth < videoHeight ? 2 : 3;
        card.init(bitmaps.get(0), videoWidth, videoHeight);
        card.adjustScaling(videoWidth, videoHeight, (int) bitmaps.get(0).getWidth(), (int) bitmaps.get(0).getHeight(), -0.5f, 0.7f, scale,
                scale);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Card timing is 3000, 1800, 1200, where 3000 matches its enter move, which is wrapped in
        // DelayedAnimation; no out animation is set for this card.
        card = new ActionLayer(context, 3000, 1800, 1200, true);
        card.setEnterAnimation(new DelayedAnimation(
                new MoveAction(3000).translate(0, 1, 0, 0).setOrientation(AnimateInfo.ORIENTATION.TOP).setFillAfter(true).setZ(0)
        ));
        card.setZView(0);
    }

    @Override
    public void onDestroy() {
        // Base resources are released first, then the card created in initWidget.
        super.onDestroy();
        card.onDestroy();
    }

    @Override
    protected void wedThemeSpecialDeal() {
        // Shifts the shared matrix by -0.1 on y with translateM.
        android.opengl.Matrix.translateM(matrix, 0, 0, -0.1f, 0);
    }
}
