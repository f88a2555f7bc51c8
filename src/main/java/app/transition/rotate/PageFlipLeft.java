/*
 * Builds a page-flip transition in which the layer slides in from x = -2 while rotating about the
 * Y axis from 180 to 0 degrees. It then holds through a TimedMoveAction and leaves with a
 * translate, all at z = -2.5. Two child ActionLayers created in initWidget show the first and
 * second bitmaps as pages that slide in from opposite sides. init sizes and places those pages by
 * screen shape, drawWiget draws them, and onDestroy releases them after the parent. The children
 * are only assigned in initWidget, so it has to run before init, drawWiget or onDestroy, and init
 * needs at least two bitmaps.
 */
package app.transition.rotate;

import android.graphics.Bitmap;

import app.action.TimedMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class PageFlipLeft extends ActionLayer {

    public PageFlipLeft(int duration) {
        super(duration, 1200, 3000, 1200);

        // The stay phase lasts 3000 ms, the same as the middle value passed to super, and its z is
        // set through the cast so it sits at the same depth, -2.5, as the enter and exit moves.
        this.stayAnimation = new TimedMoveAction(3000, -2f);
        ((TimedMoveAction) stayAnimation).setZPosition(-2.5f);

        enterAnimation = new MoveAction(1200)
                .setTranslate(-2f, 0f, 0f, 0f)
                .setRotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 180f, 0f)
                .setZ(-2.5f).build();
        outAnimation = new MoveAction(1200).
                setTranslate(0f, 0f, 0f, 2.5f)
                .setZ(-2.5f)
                .setRotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 0f, 0f)
                .build();

        setZView(-2.5f);
    }

    private ActionLayer leftPage;

    private ActionLayer rightPage;

    @Override
    public void drawWiget() {
        // The right page is drawn before the left one; PageFlipRight draws them in the opposite
        // order.
        rightPage.drawFrame();
        leftPage.drawFrame();
    }


    @Override
    public void init(Bitmap originalBitmap, Bitmap lastBitmap, List<Bitmap> bitmaps, int screenWidth, int screenHeight) {
        super.init(originalBitmap, lastBitmap, bitmaps, screenWidth, screenHeight);

        // Both tests together reduce to screenWidth >= screenHeight, so a 1920x1080 or square
        // screen gives 4 and a 1080x1920 portrait screen gives 3.
        float leftWidth = screenWidth == screenHeight || screenWidth >= screenHeight ? 4f : 3f;
        float leftHeight = screenWidth == screenHeight || screenWidth >= screenHeight ? 4f : 3f;
        // Square gives 0.7, portrait 0 and landscape 0.8, so a 1080x1920 screen puts the left page
        // at x 0.
        float leftX = screenWidth == screenHeight ? 0.7f : screenWidth < screenHeight ? 0 : 0.8f;
        float leftY = screenWidth == screenHeight || screenWidth >= screenHeight ? 0.7f : 0.8f;

        leftPage.init(bitmaps.get(0), screenWidth, screenHeight);
        leftPage.adjustScaling(screenWidth, screenHeight, bitmaps.get(0).getWidth(), bitmaps.get(0).getHeight(), leftX, leftY, leftWidth, leftHeight);

        float rightWidth = screenWidth == screenHeight || screenWidth >= screenHeight ? 4f : 3f;
        float rightHeight = screenWidth == screenHeight || screenWidth >= screenHeight ? 4f : 3f;
        // Only a square screen offsets the right page, to -0.7, mirroring the left page's 0.7;
        // every other shape keeps it at 0.
        float rightX = screenWidth == screenHeight ? -0.7f : 0;
        float rightY = screenWidth == screenHeight || screenWidth >= screenHeight ? 0.7f : 0.8f;

        rightPage.init(bitmaps.get(1), screenWidth, screenHeight);
        rightPage.adjustScaling(screenWidth, screenHeight, bitmaps.get(1).getWidth(), bitmaps.get(1).getHeight(), rightX, rightY, rightWidth, rightHeight);
    }

    @Override
    public void initWidget() {
        leftPage = new ActionLayer(duration, 1200, 3000, 1200);
        leftPage.setZView(-2.5f);
        leftPage.setEnterAnimation(new MoveAction(1200).setZ(-2.5f).setTranslate(-1f, 0f, 0f, 0f).build());
        leftPage.setOutAnimation(new MoveAction(1200).setTranslate(0f, 0f, 0f, 1f).setZ(-2.5f).build());

        rightPage = new ActionLayer(duration, 1200, 3000, 1200);
        rightPage.setZView(-2.5f);
        rightPage.setEnterAnimation(new MoveAction(1200).setZ(-2.5f).setTranslate(2f, 0f, 0f, 0f).build());
        rightPage.setOutAnimation(new MoveAction(1200).setTranslate(0f, 0f, 0f, 1f).setZ(-2.5f).build());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The child pages are destroyed after the parent layer.
        leftPage.onDestroy();
        rightPage.onDestroy();
    }

}
