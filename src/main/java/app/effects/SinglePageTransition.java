/*
 * A themed layer that shows one page, taken from the first bitmap, inside a child ActionLayer. It
 * enters spinning 360 degrees about Z, stays with a SPRING_Y action and exits spinning 180
 * degrees. initWidget creates the child and must run before init, which loads the bitmap and
 * scales it by output aspect. drawWiget only draws the child.
 */
package app.effects;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import stay.StayAction;

import java.util.List;

public class SinglePageTransition extends ActionLayer {

    private ActionLayer page;

    public SinglePageTransition(int duration, int width, int height) {
        super(duration, 1200, 1800, 1200);
        this.stayAction = new StayAction(1800, AnimateInfo.STAY.SPRING_Y);
        this.enterAction = new MoveAction(1200).translate(-2.0f, -2.0f, 0.0f, 0.0f).rotate(AnimateInfo.ROTATION.Z_ANXIS, 0.0f, 360.0f).setSize(width, height).build();
        this.exitAction = new MoveAction(1200).translate(0.0f, 0.0f, 2.0f, 2.0f).rotate(AnimateInfo.ROTATION.Z_ANXIS, 0.0f, 180.0f).setSize(width, height).build();
    }

    @Override
    public void drawWiget() {
        this.page.drawFrame();
    }

    @Override
    public void init(Bitmap bitmapAction, Bitmap grayBG, List<Bitmap> bitmapList, int width, int height) {
        super.init(bitmapAction, grayBG, bitmapList, width, height);
        float scale;
        // Portrait uses 2.0, square 2.5 and landscape 3.5. For example, 1080x1920 gives 2.0, which
        // is passed as both scale arguments.
        if (width < height) {
            scale = 2.0f;
        } else if (width == height) {
            scale = 2.5f;
        } else {
            scale = 3.5f;
        }
        this.page.init(bitmapList.get(0), width, height);
        this.page.adjustScaling(width, height, bitmapList.get(0).getWidth(), bitmapList.get(0).getHeight(), 0.0f, 0.85f, scale, scale);
    }

    @Override
    public void initWidget() {
        this.page = new ActionLayer(this.totalDuration, 1200, 3000, 1200, true);
        this.page.setZView(0.0f);
        // The child has its own enter and exit moves along Z at 0, separate from the outer spin.
        this.page.setEnterAnimation(new MoveAction(1200).enableZ(true).setZ(0.0f).translate(0.0f, 1.0f, 0.0f, 0.0f).build());
        this.page.setOutAnimation(new MoveAction(1200).translate(0.0f, 0.0f, 0.0f, 1.0f).enableZ(true).setZ(0.0f).build());
    }

    @Override
    public void onDestroy() {
        // Releases this layer's resources and then the child page.
        super.onDestroy();
        this.page.onDestroy();
    }
}
