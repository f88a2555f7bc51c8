/*
 * Animates the main image layer with the enter, stay, mid and out actions set in the constructor.
 * It also draws an inner ActionLayer, built from the first background image, through drawWiget.
 * initWidget must run before init, drawWiget or onDestroy, because only it creates innerAction and
 * all three dereference it.
 */
package app.theme.particle4;

import android.graphics.Bitmap;

import animation.MoveActionWrapper;
import animation.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import layer.StagedActionLayer;

import java.util.List;

public class SpringActionTheme extends StagedActionLayer {
    private ActionLayer innerAction;

    public SpringActionTheme(int themeType) {
        super(themeType, 1200, 2000, 1000, 1200);

        // The stay stage runs the SPRING_Y motion for 2000, the same stay duration passed to
        // super.
        stayAction = new StayAction(2000, AnimateInfo.STAY.SPRING_Y);
        midAction = new MoveAction(midDuration).setScale(1, 1.2f).build();
        enterAction = new MoveAction(1200).setTranslate(0f, -2.5f, 0.0f, 0.0f).build();
        // The out action holds scale at 1.2, the second scale value given to the mid action.
        outAction = new MoveActionWrapper(new MoveAction(1200).setTranslate(0f, 0f, -2.5f, 0.0f).setScale(1.2f, 1.2f));
    }

    @Override
    public void initWidget() {
        // The inner layer uses 3000 for its middle duration, while the main layer stays for 2000
        // and then runs a 1000 mid stage.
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
        // Portrait and square frames both give z 2 and landscape gives 3, while h is 0.85 only for
        // portrait. A square 1080x1080 frame therefore gets z 2 and h 0.8, and 1920x1080 gets z 3
        // and h 0.8.
        float z = width < height ? 2f : width == height ? 2 : 3;
        float h = width < height ? 0.85f : 0.8f;
        innerAction.adjustScaling(width, height, backgroundImgs.get(0).getWidth(), backgroundImgs.get(0).getHeight(), 0, h, z, z);
    }

    @Override
    protected void wedThemeSpecialDeal() {
        super.wedThemeSpecialDeal();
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
