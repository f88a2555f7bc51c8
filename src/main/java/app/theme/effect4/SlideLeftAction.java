/*
 * A single-layer transition that shows the first sliced picture in one ActionLayer, placed with a
 * fixed vertex array chosen from the view's shape. The constructor sets the transition-level
 * animations. initWidget builds the layer with the same 1200/2500/1200 timing passed to the base
 * class, and init gives it the bitmap and vertices. drawWiget then draws it each frame.
 */
package app.theme.effect4;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.TimedAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;

import java.util.List;

public class SlideLeftAction extends BaseTransition {

    /**
     * This is null until initWidget runs, and init, drawWiget and onDestroy all rely on it being
     * set.
     */
    private ActionLayer content;

    public SlideLeftAction(int totalTime, boolean isCube, int viewWidth, int viewHeight) {
        super(totalTime, 1200, 2500, 1200);
        stayAction = new animation.StayAction2(2500, true, 2f, 0.1f, 1.0f);
        enterAnimation = new TimedAnimation(new MoveAction(1200).e(-2, 0, 0, 0).y(ORIENTATION.LEFT));
        outAnimation = new TimedAnimation(new MoveAction(1200).e(0, 0, 2, 0).y(ORIENTATION.LEFT));
        this.isNoZaxis = isCube;
    }

    @Override
    public void drawWiget() {
        content.drawFrame();
    }

    @Override
    public void init(Bitmap gl2, Bitmap gl_texture_camera, List<Bitmap> sliced_pics, int view_width, int view_height) {
        super.init(gl2, gl_texture_camera, sliced_pics, view_width, view_height);
        // sliced_pics must hold at least one bitmap.
        content.init(sliced_pics.get(0), view_width, view_height);
        // The branches differ only in the 0.65 versus 0.8 entries. A square view gets 0.65, while
        // portrait and landscape both get the same 0.8 array.
        if (view_width == view_height) {
            pos = new float[]{
                    -1f, 1f, -1f, 0.65f,
                    1f, 1f, 1f, 0.65f,
            };
        } else if (view_width < view_height) {
            pos = new float[]{
                    -1f, 1f, -1f, 0.8f,
                    1f, 1f, 1f, 0.8f,
            };
        } else {
            pos = new float[]{
                    -1f, 1f, -1f, 0.8f,
                    1f, 1f, 1f, 0.8f,
            };
        }
        // The layer must already be initialised with its bitmap, which the line above does, before
        // its vertices are replaced.
        content.setVertex(pos);
    }


    @Override
    public void initWidget() {

        content = new ActionLayer(totalTime, 1200, 2500, 1200, true);
        content.setEnterAnimation(new MoveAction(1200).e(0, 2, 0, 0).p(true).a());
        content.setZView(0.0f);
        content.setOutAnimation(new MoveAction(1200).O(0).p(true).o(1, 0).a());


    }

    @Override
    public void onDestroy() {
        // The base transition is released before the layer.
        super.onDestroy();
        content.onDestroy();

    }


}
