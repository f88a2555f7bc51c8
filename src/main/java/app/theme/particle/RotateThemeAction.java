/*
 * Builds a theme scene with a base layer and two widget layers drawn on top, made from the first
 * two extra bitmaps. The base layer enters with a translation and a 0 to 360 degree turn about
 * Z_ANXIS. It holds with a ROTATE_Z stay and leaves with a 0 to 90 degree turn about Y_ANXIS_RE.
 * initWidget creates the widget layers, so it must run before init, drawWiget and onDestroy.
 */
package app.theme.particle;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.DelayedAnimation;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import animation.StayAction;

import java.util.List;

public class RotateThemeAction extends ActionLayer {

    private ActionLayer leftAction, rightAction;

    public RotateThemeAction(int duration, int width, int height) {
        // The values 1200, 1800 and 1200 match the lengths of the enter, stay and out animations
        // set below.
        super(duration, 1200, 1800, 1200);

        stayAnimation = new StayAction(1800, AnimateInfo.STAY.ROTATE_Z, width, height);

        enterAnimation = new MoveAction(1200)
                .translate(-2.0f, 2.0f, 0, 0)
                .rotate(AnimateInfo.ROTATION.Z_ANXIS, 0, 360f)
                .viewSize(width, height).build();

        outAnimation = new MoveAction(1200)
                .translate(0f, 0f, 2f, 0f)
                .rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 0, 90).build();
    }

    @Override
    public void drawWiget() {
        leftAction.drawFrame();
        rightAction.drawFrame();
    }

    @Override
    public void init(Bitmap bottomBitmap, Bitmap topBitmap, List<Bitmap> bitmaps, int width, int height) {
        super.init(bottomBitmap, topBitmap, bitmaps, width, height);

        // Needs at least two bitmaps. The left image uses scale 2 when the view is portrait and 3
        // otherwise.
        leftAction.init(bitmaps.get(0), width, height);
        float scale = width < height ? 2f : 3f;
        leftAction.adjustScaling(width, height, bitmaps.get(0).getWidth(), bitmaps.get(0).getHeight(), 0f, 0.9f,
                scale, scale);
        // Square and portrait views both give 3; only landscape gives 2.
        float scaleRight = width < height ? 3f : (width == height ? 3f : 2f);

        rightAction.init(bitmaps.get(1), width, height);
        // Fitted against half the view height and anchored RIGHT_TOP.
        rightAction.adjustScaling(width,height/2, bitmaps.get(1).getWidth(), bitmaps.get(1).getHeight(), AnimateInfo.ORIENTATION.RIGHT_TOP, scaleRight);

    }

    @Override
    public void initWidget() {
        leftAction = new ActionLayer(duration, 1200, 0, 1200, true);
        leftAction.setZView(0f);
        leftAction.setEnterAnimation(new MoveAction(1200)
                .widget(true).zView(0f)
                .translate(0, 1f, 0, 0).build());
        leftAction.setOutAnimation(new MoveAction(1200).alpha(1f, 0)
                .widget(true).zView(0f).build());

        // An enter time of 2200 covers the 1000 ms delay plus the 1200 ms move of the delayed
        // enter animation.
        rightAction = new ActionLayer(duration, 2200, 0, 1200);
        rightAction.setEnterAnimation(new DelayedAnimation(new MoveAction(1200)
                .orientation(AnimateInfo.ORIENTATION.TOP).delay(1000)
                .translate(0, -1f, 0f, 0f).zView(-2.4f)));
        rightAction.setOutAnimation(new MoveAction(1200).alpha(1f, 0)
                .zView(-2.4f).build());
        // Puts this layer behind the left layer, which sits at 0.
        rightAction.setZView(-2.4f);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        leftAction.onDestroy();
        rightAction.onDestroy();
    }
}
