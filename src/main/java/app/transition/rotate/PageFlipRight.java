/*
 * Builds the mirrored page-flip transition, with the same slide in from x = -2, the same 180-to-0
 * degree Y rotation and the same 3000 ms stay at z = -2.5. Its exit translate ends in -2.5 where
 * PageFlipLeft's ends in 2.5. Child pages from initWidget receive the first and second bitmaps in
 * init, with the left page entering from +2 and the right from -1, and drawWiget draws the left
 * page first. initWidget has to run before init, drawWiget or onDestroy touch the children, and
 * init needs two bitmaps.
 */
package app.transition.rotate;

import android.graphics.Bitmap;

import app.action.TimedMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class PageFlipRight extends ActionLayer{

    public PageFlipRight(int duration) {
        super(duration, 1200, 3000, 1200);

        this.stayAnimation = new TimedMoveAction(3000,-2f);
        ((TimedMoveAction)stayAnimation).setZPosition(-2.5f);

        enterAnimation =  new MoveAction(1200)
                .setTranslate(-2.f, 0f,0f,0f)
                .setRotate(AnimateInfo.ROTATION.Y_ANXIS_RE,180f,0f)
                .setZ(-2.5f)
                .build();
        outAnimation = new MoveAction(1200).
                setTranslate(0f,0f, 0f,-2.5f)
                .setZ(-2.5f)
                .setRotate(AnimateInfo.ROTATION.Y_ANXIS_RE,0f,0f)
                .build();

        setZView(-2.5f);
    }

    private ActionLayer leftPage;

    private ActionLayer rightPage;

    @Override
    public void drawWiget() {
        // The left page is drawn first, then the right; PageFlipLeft uses the reverse order.
        leftPage.drawFrame();
        rightPage.drawFrame();
    }


    @Override
    public void init(Bitmap originalBitmap, Bitmap lastBitmap, List<Bitmap> bitmaps, int screenWidth, int screenHeight) {
        super.init(originalBitmap, lastBitmap, bitmaps,screenWidth,screenHeight);

        float leftWidth = screenWidth == screenHeight||screenWidth>=screenHeight?4f:3.0f;
        float leftHeight = screenWidth==screenHeight||screenWidth>=screenHeight?4f:3;
        // Unlike PageFlipLeft, square and portrait both give 0.7, and only landscape gives 0.8.
        float leftX =screenWidth==screenHeight||screenWidth<screenHeight? 0.7f:0.8f;
        float leftY =screenWidth==screenHeight||screenWidth>=screenHeight?0.7f:0.8f;

        leftPage.init(bitmaps.get(0),screenWidth,screenHeight);
        leftPage.adjustScaling(screenWidth,screenHeight,bitmaps.get(0).getWidth(),bitmaps.get(0).getHeight(),leftX,leftY,leftWidth,leftHeight);

        // Landscape or square gives 4, while a portrait screen such as 1080x1920 gives 0 for both
        // the width and the height of the right page.
        float rightWidth = screenWidth==screenHeight||screenWidth>=screenHeight?4f:0.0f;
        float rightHeight =screenWidth==screenHeight||screenWidth>=screenHeight?4f:0;
        // A square screen shifts the right page to -0.7; all other shapes leave it at 0.
        float rightX = screenWidth==screenHeight?-0.7f:0;
        float rightY =screenWidth==screenHeight||screenWidth>=screenHeight?0.7f:0.8f;

        rightPage.init(bitmaps.get(1),screenWidth,screenHeight);
        rightPage.adjustScaling(screenWidth,screenHeight,bitmaps.get(1).getWidth(),bitmaps.get(1).getHeight(),rightX,rightY,rightWidth,rightHeight);
    }

    @Override
    public void initWidget() {
        leftPage = new ActionLayer(duration,1200,3000,1200);
        leftPage.setZView(-2.5f);
        leftPage.setEnterAnimation(new MoveAction(1200).setZ(-2.5f).setTranslate(2f,0f,0f,0f).build());
        leftPage.setOutAnimation(new MoveAction(1200).setTranslate(0f,0f,0f,1f).setZ(-2.5f).build());

        rightPage = new ActionLayer(duration, 1200, 3000, 1200);
        rightPage.setZView(-2.5f);
        rightPage.setEnterAnimation(new MoveAction(1200).setZ(-2.5f).setTranslate(-1f,0f,0f,0f).build());
        rightPage.setOutAnimation(new MoveAction(1200).setTranslate(0f,0f,0f,1f).setZ(-2.5f).build());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        leftPage.onDestroy();
        rightPage.onDestroy();
    }

}
