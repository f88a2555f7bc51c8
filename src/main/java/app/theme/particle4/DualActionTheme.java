/*
 * Draws two animated image layers: a main layer built from the source image, with the enter, stay
 * and out actions set in the constructor, and an inner ActionLayer built from the first background
 * image and drawn through drawWiget. initWidget must run before init, drawWiget or onDestroy,
 * because only it creates innerAction and all three dereference it.
 */
package app.theme.particle4;

import android.graphics.Bitmap;

import animation.MoveActionWrapper;
import animation.StayAction2;
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;

import java.util.List;

public class DualActionTheme extends ActionLayer {

    private ActionLayer innerAction;

    public DualActionTheme(int themeType) {
        super(themeType, 1200, 3000, 1200);
        (stayAction = new StayAction2(3000, false, 1, 0.1f, 1.1f)).setDepth(-3f);
        enterAction = new MoveActionWrapper(new MoveAction(1200).setScale(1.1f, 1.1f).setTranslate(0, -2.5f, 0, 0));
        outAction = new MoveActionWrapper(new MoveAction(1200).setTranslate(0, 0, 2.5f, 0));

    }

    @Override
    public void initWidget() {
        // The inner layer takes the same three durations as the super call and sits at depth -2.5,
        // while the main layer's stay action sits at -3.
        innerAction = new ActionLayer(themeType, 1200, 3000, 1200);
        innerAction.setEnterAnimation(new MoveAction(1200).setDepth(-2.5f).setTranslate(0, 1.5f, 0, 0).build());
        innerAction.setOutAnimation(new MoveAction(1200).setDepth(-2.5f).setTranslate(0, 0, 0, 1.5f).build());
        innerAction.setZView(-2.5f);
    }

    @Override
    public void init(Bitmap srcImage, Bitmap dstImage, List<Bitmap> backgroundImgs, int width, int height) {
        init(srcImage, width, height);
        // Only the first background image is used, so an empty backgroundImgs list makes get(0)
        // throw.
        innerAction.init(backgroundImgs.get(0), width, height);
        float z = width < height ? 1.5f : 2;
        // Portrait and square frames both give 0.85 and only landscape gives 0.8. For example,
        // 1080x1920 gives z 1.5 and h 0.85, while 1920x1080 gives z 2 and h 0.8.
        float h = width < height ? 0.85f : width == height ? 0.85f : 0.8f;
        innerAction.adjustScaling(width, height, backgroundImgs.get(0).getWidth(), backgroundImgs.get(0).getHeight(), 0, h, z, z);
    }

    @Override
    public void drawWiget() {
        innerAction.drawFrame();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        innerAction.onDestroy();
    }
}
