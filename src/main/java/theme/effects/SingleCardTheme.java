/*
 * Runs a single-card transition: the layer rises from y -2 over 1200 ms, holds for 3000 ms under a
 * TimedMoveAction, then fades out over 1200 ms. Every action carries ThemeRenderer.defaultOffsetX,
 * and wedThemeSpecialDeal adds defaultOffsetY. One front panel shows the first bitmap of the list;
 * initWidget creates it and must run before init, drawWiget and onDestroy.
 */
package theme.effects;

import android.graphics.Bitmap;
import android.opengl.Matrix;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.DelayedAnimation;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

import app.theme.ThemeRenderer;
import stayaction.TimedMoveAction;

/**
 * 一个单个卡片的转场
 */
public class SingleCardTheme extends ActionLayer {
    private ActionLayer frontPanel;

    public SingleCardTheme(int startTime) {
        super(startTime, 1200, 3000, 1200);
        (stayAction = new TimedMoveAction(3000, -10.0f))
                .offsetX(ThemeRenderer.defaultOffsetX);
        // The Y rotation runs from 0 to 0, so the enter step only translates.
        enterAction = new MoveAction(1200)
                .translate(0.0f, -2.0f, 0, 0).rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 0, 0)
                .offsetX(ThemeRenderer.defaultOffsetX).build();
        outAction = new MoveAction(1200).alpha(1.0f, 0.0f).offsetX(ThemeRenderer.defaultOffsetX).build();
    }

    @Override
    protected void wedThemeSpecialDeal() {
        super.wedThemeSpecialDeal();
        // Applied after the base step so the vertical shift is composed onto the model matrix it
        // leaves.
        Matrix.translateM(modelMatrix, 0, 0, ThemeRenderer.defaultOffsetY, 0);
    }

    @Override
    public void drawWiget() {
        frontPanel.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap1, Bitmap bitmap2, List<Bitmap> bitmaplist, int i, int j) {
        super.init(bitmap1, bitmap2, bitmaplist, i, j);
        frontPanel.init(bitmaplist.get(0), i, j);
        // bitmaplist must hold at least one bitmap. The panel is placed with offset (0, 0.85) and
        // scale 2 on both axes.
        frontPanel.adjustScaling(i, j, bitmaplist.get(0).getWidth(), bitmaplist.get(0).getHeight(),
                0, 0.85f, 2, 2);
    }

    @Override
    public void initWidget() {
        frontPanel = new ActionLayer(totalTime, 1200, 2500, 1200, true);
        // The unbuilt MoveAction, with delay(500), is wrapped in DelayedAnimation instead of being
        // built.
        frontPanel.setEnterAnimation((new DelayedAnimation(new MoveAction(1200).orientation(AnimateInfo.ORIENTATION.BOTTOM)
                .translate(0, 1, 0, 0).delay(500).widgetMode(true).offsetX(0.0f))));
        frontPanel.setOutAnimation(new MoveAction(1200).offsetX(0.0f)
                .widgetMode(true).alpha(1.0f, 0.0f).build());
        frontPanel.setZView(-0.0f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        frontPanel.onDestroy();
    }
}
