/*
 * Composes a slide from two child page layers on top of this layer's own motion, which enters from
 * the left while turning from 180 to 0 degrees about Y_ANXIS_RE. initWidget has to build both
 * pages before init uses them. init takes the first two bitmaps of the list, one per page, and
 * scales and offsets each by the frame's shape. drawWiget draws the left page and then the right
 * page each frame.
 */
package app.theme.flip2;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

import motion.TimedMoveAction;

public class RotateSwipeTheme extends ActionLayer {

    private ActionLayer leftPage;
    private ActionLayer rightPage;

    public RotateSwipeTheme(int id) {
        super(id, 1200, 3000, 1200);

        (stayAction = new TimedMoveAction(3000, -2)).zView( -2.5f);
        enterAction = new MoveAction(1200).translate(-2, 0, 0, 0).rotate(AnimateInfo
                .ROTATION.Y_ANXIS_RE, 180f, 0f).zView(-2.5f).build();
        outAction = new MoveAction(1200).translate(0, 0, 0, -2.5f).zView(
                -2.5f).rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 0f, 0f).build();
        setZView(-2.5f);
    }

    @Override
    public void drawWiget() {
        leftPage.drawFrame();
        rightPage.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmap1, List<Bitmap> list, int width, int height) {
        super.init(bitmap, bitmap1, list, width, height);
        // The left scale is 5 in portrait and 6 otherwise.
        final float scaleLeft = width<height?5f:6;
        leftPage.init(list.get(0), width, height);
        leftPage.adjustScaling(width,height, list.get(0).getWidth(), list.get(0).getHeight(), -0.8f, -0.8f, scaleLeft, scaleLeft);
        // The right scale grows with width: 1.4 in portrait, 2.1 for square and 2.8 in landscape.
        // Its x offset is 0.85 in portrait and 0.8 otherwise.
        final float scaleRight = width<height?1.4f:width==height?2.1f:2.8f;
        final float xoffset = width<height?0.85f:0.8f;
        rightPage.init(list.get(1), width, height);
        rightPage.adjustScaling(width,height, list.get(1).getWidth(), list.get(1).getHeight(), 0, xoffset, scaleRight, scaleRight);
    }

    @Override
    public void initWidget() {
        leftPage = new ActionLayer(id, 1200, 3000, 1200);
        leftPage.setZView(-2.5f);
        leftPage.setEnterAnimation(new MoveAction(1200).zView(-2.5f).translate(-2, 0, 0, 0).build());
        leftPage.setOutAnimation(new MoveAction(1200).translate(0, 0, -2, 0).zView(-2.5f).build());

        // The right page gets 1800 of stay time rather than 3000.
        rightPage = new ActionLayer(id, 1200, 1800, 1200);
        rightPage.setZView(-2.5f);
        rightPage.setEnterAnimation(new MoveAction(1200).translate(0, 2, 0, 0).rotate(AnimateInfo.ROTATION
                .NONE, 0f, 0f).zView(-2.5f).build());
        rightPage.setOutAnimation(new MoveAction(1200).translate(0, 0, -2.5f, 0).zView(-2f).rotate(AnimateInfo
                .ROTATION.NONE , 0f, 0f).zView(-2.5f).build());
    }

    @Override
    public void onDestroy() {
        // Both pages were created by this layer in initWidget and are destroyed with it.
        super.onDestroy();
        leftPage.onDestroy();
        rightPage.onDestroy();
    }

    @Override
    protected void wedThemeSpecialDeal() {
        super.wedThemeSpecialDeal();
    }
}
