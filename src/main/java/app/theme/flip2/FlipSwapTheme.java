/*
 * Composes a flip slide from two child page layers and an overlay image, on top of this layer's
 * own enter, stay and exit motion. initWidget must create the pages before init sizes them. init
 * needs at least three bitmaps in the list: front page, back page and overlay. Each frame draws
 * the front page, then the back page, and the overlay last, and the overlay only while the status
 * is STAY.
 */
package app.theme.flip2;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

import motion.TimedMoveAction;
import overlay.OverlayLayer;

public class FlipSwapTheme extends ActionLayer {
    private ActionLayer frontPage;
    private ActionLayer backPage;
    private OverlayLayer overlay;

    public FlipSwapTheme(int id) {
        // These lengths match the 1200 enter, 3000 stay and 1200 out actions built below.
        super(id,1200,3000,1200);

        (stayAction = new TimedMoveAction(3000, -2)).zView(-2.5f);
        enterAction = new MoveAction(1200).translate(0, -2, 0, 0)
                .zView(-2.5f).build();
        // The exit turns the whole layer from 0 to 180 degrees about Y while moving it.
        outAction = new MoveAction(1200).translate(0, 0, 2.5f, 0).zView(-2.5f)
                .rotate(AnimateInfo.ROTATION.Y_ANXIS,0f,180f).build();
        setZView(-2.5f);

        overlay = new OverlayLayer();
    }

    @Override
    public void drawWiget() {
        frontPage.drawFrame();
        backPage.drawFrame();
        if(getStatus()== ActionStatus.STAY) overlay.draw();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmap1, List<Bitmap> list, int width, int height) {
        super.init(bitmap, bitmap1, list, width, height);
        final float scaleFront = width<height?3f:3;
        frontPage.init(list.get(0), width, height);
        frontPage.adjustScaling(width,height, list.get(0).getWidth(), list.get(0).getHeight(), 0.8f, -0.8f, scaleFront, scaleFront);
        // The back scale is 4 only for square frames and 3 otherwise; the x offset is 0.82 in
        // portrait, 0.8 for square and 0.79 in landscape.
        final float scaleBack = width<height?3f:width==height?4:3;
        final float xoffset = width<height?0.82f:width==height?0.8f:0.79f;
        backPage.init(list.get(1), width, height);
        backPage.adjustScaling(width,height, list.get(1).getWidth(), list.get(1).getHeight(), 0, xoffset, scaleBack, scaleBack);
        overlay.setBitmap(list.get(2));
    }

    @Override
    public void initWidget() {
        frontPage = new ActionLayer(id, 1200, 3000, 1200);
        frontPage.setZView(-2.5f);
        frontPage.setEnterAnimation(new MoveAction(1200).zView(-2.5f).translate(2, 0, 0, 0).build());
        frontPage.setOutAnimation(new MoveAction(1200).translate(0, 0, 2, 0).zView(-2.5f).build());

        // The back page gets 1800 of stay time rather than the 3000 given to the front page.
        backPage = new ActionLayer(id, 1200, 1800,1200);
        backPage.setZView(-2.5f);
        backPage.setEnterAnimation(new MoveAction(1200).translate(0, 2, 0, 0).rotate( AnimateInfo.ROTATION.NONE, 0f,0f).zView(-2.5f).build());
        backPage.setOutAnimation(new MoveAction(1200).translate(0, 0, -2.5f, 0).zView(-2f).rotate( AnimateInfo.ROTATION.NONE,0f,0f).zView(-2.5f).build());
    }

    @Override
    public void onDestroy() {
        // This layer created both pages and the overlay, so it destroys them along with itself.
        super.onDestroy();
        frontPage.onDestroy();
        backPage.onDestroy();
        overlay.onDestroy();
    }

    @Override
    protected void wedThemeSpecialDeal() {
        super.wedThemeSpecialDeal();
    }
}
