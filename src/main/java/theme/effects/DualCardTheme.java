/*
 * Runs a card transition: the layer slides in from the left while turning about the Y axis from
 * 180 to 0 degrees, holds for 3000 ms, then moves away turning from 0 to 90 degrees. Every action
 * carries ThemeRenderer.defaultOffsetX, and wedThemeSpecialDeal adds defaultOffsetY. The front
 * panel shows the first bitmap with a delayed rise and a fade-out, and the back panel shows the
 * second bitmap moving left. initWidget builds both panels and must precede init, drawWiget and
 * onDestroy.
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

public class DualCardTheme extends ActionLayer {
    private ActionLayer backPanel;
    private ActionLayer frontPanel;

    public DualCardTheme(int startTime) {
        super(startTime, 1200, 3000, 1200);
        (stayAction = new TimedMoveAction(3000, -10.0f))
                .offsetX(ThemeRenderer.defaultOffsetX);
        AnimateInfo.ROTATION rotation = AnimateInfo.ROTATION.Y_ANXIS_RE;
        enterAction = new MoveAction(1200)
                .translate(-2.0f, 0, 0, 0).rotate(rotation, 180, 0).offsetX(ThemeRenderer.defaultOffsetX).build();
        outAction = new MoveAction(1200).translate(0, 0, 2.5f, 0).rotate(rotation, 0, 90)
                .offsetX(ThemeRenderer.defaultOffsetX).build();
    }

    @Override
    protected void wedThemeSpecialDeal() {
        super.wedThemeSpecialDeal();
        // Runs after the base step so the vertical offset is composed onto the model matrix that
        // step leaves.
        Matrix.translateM(modelMatrix, 0, 0, ThemeRenderer.defaultOffsetY, 0);
    }

    @Override
    public void drawWiget() {
        // The front panel is drawn before the back panel on every frame.
        frontPanel.drawFrame();
        backPanel.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap1, Bitmap bitmap2, List<Bitmap> bitmaplist, int i, int j) {
        super.init(bitmap1, bitmap2, bitmaplist, i, j);
        frontPanel.init(bitmaplist.get(0), i, j);
        frontPanel.adjustScaling(i, j, bitmaplist.get(0).getWidth(), bitmaplist.get(0).getHeight(),
                0, 0.85f, 2, 2);

        // The back panel's layout depends on the aspect ratio. For i=720, j=1280 it gets scale 4,
        // offsetX 0.6 and offsetY -0.7; for i=1280, j=720 it gets 5, 0.7 and -0.6. When i equals
        // j, only offsetX takes the portrait value 0.6, because that test alone uses <=.
        float scale = 5;
        if (i < j) {
            scale = 4;
        }

        float offsetX = 0.7f;
        if (i <= j) {
            offsetX = 0.6f;
        }

        float offsetY = -0.6f;
        if (i < j) {
            offsetY = -0.7f;
        }

        backPanel.init(bitmaplist.get(1), i, j);
        backPanel.adjustScaling(i, j, bitmaplist.get(1).getWidth(), bitmaplist.get(1).getHeight(),
                offsetX, offsetY, scale, scale);
    }

    @Override
    public void initWidget() {
        frontPanel = new ActionLayer(totalTime, 1200, 2500, 1200, true);
        // The unbuilt MoveAction, with delay(500), is handed to DelayedAnimation rather than
        // built.
        frontPanel.setEnterAnimation((new DelayedAnimation(new MoveAction(1200).orientation(AnimateInfo.ORIENTATION.BOTTOM)
                .translate(0, 1, 0, 0).delay(500).widgetMode(true).offsetX(0.0f))));
        frontPanel.setOutAnimation(new MoveAction(1200).offsetX(0.0f)
                .widgetMode(true).alpha(1.0f, 0.0f).build());
        frontPanel.setZView(-0.0f);

        // The back panel starts at totalTime minus 1200, runs a 3000 ms leftward move and gets no
        // out animation.
        backPanel = new ActionLayer(totalTime - 1200, 3000, 0, 1200, true);
        backPanel.setEnterAnimation(new MoveAction(3000)
                .widgetMode(true).offsetX(0.0f).translate(-1, 0, 0, 0).build());
        backPanel.setZView(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        frontPanel.onDestroy();
        backPanel.onDestroy();
    }
}
