/*
 * Transition that draws two bitmaps as a left layer and a right layer on top of the base
 * transition. The constructor sets the base phase lengths and the base stay, enter (TOP) and exit
 * (LEFT, scaled) animations. initWidget builds both ActionLayers with mirrored enter slides and
 * fade-outs. init then loads textures 0 and 1 into the layers, places and scales them by screen
 * shape, and gives each a mirrored shake for the stay. initWidget must run before init, drawLast
 * and onDestroy, because those methods dereference the layers.
 */
package qi;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.TimedAnimation;

import java.util.List;

import l6.ShakeStayAction;
import l6.StayAction2;

import static com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION.LEFT;
import static com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION.TOP;

public class SplitSlideEffect extends BaseTransition {

    private ActionLayer leftLayer;
    private ActionLayer rightLayer;

    public SplitSlideEffect(int maxProgress, boolean beats) {
        super(maxProgress, 1200, 2500, 1200);
        this.stayAction = new StayAction2(2500, true, 3f, 0.1f, 1f);
        enterAnimation = new TimedAnimation(new MoveAction(1200)
                .translate(0, 2, 0, 0).orientation(TOP));
        outAnimation = new TimedAnimation(new MoveAction(1200)
                .translate(0, 0, -2, 0).orientation(LEFT).scale(1.1f, 1.1f));
        // The beats flag is stored as isNoZaxis on the base transition.
        isNoZaxis = beats;
    }

    @Override
    public void drawLast() {
        // The right layer is drawn after the left, so it lands on top wherever they overlap.
        leftLayer.drawFrame();
        rightLayer.drawFrame();
    }

    @Override
    public void init(Bitmap previous, Bitmap current, List<Bitmap> textures, int w, int h) {
        super.init(previous, current, textures, w, h);
        //左边
        leftLayer.init(textures.get(0), w, h);

        float _x;
        // Portrait puts the left layer at -0.5; square and landscape push it to -0.55.
        if (w < h) {
            _x = -0.5f;
        } else if (w == h) {
            _x = -0.55f;
        } else {
            _x = -0.55f;
        }

        float _w, _h;
        // The size is 4 for portrait and square screens and 3 for landscape, and it is reused
        // unchanged for the right layer.
        if (w < h) {
            //竖屏
            _w = 4;
            _h = 4;
        } else if (w == h) {
            _w = 4;
            _h = 4;
        } else {
            _w = 3;
            _h = 3;
        }
        leftLayer.adjustScaling(w, h, textures.get(0).getWidth(), textures.get(0).getHeight(), _x, 0.55f, _w, _h);
        // The shake offset -0.65 mirrors the right layer's 0.65, with the same other arguments.
        leftLayer.setStayAction(new ShakeStayAction(2500, w, h, -0.65f, 0.8f, 6, -2));

        //右边
        rightLayer.init(textures.get(1), w, h);
        if (w < h) {
            //竖屏
            _x = 0.5f;
        } else if (w == h) {
            _x = 0.55f;
        } else {
            //横屏
            _x = 0.55f;
        }
        // The right layer shares the left layer's y of 0.55 and its size; only the sign of x
        // differs.
        rightLayer.adjustScaling(w, h, textures.get(1).getWidth(), textures.get(1).getHeight(), _x, 0.55f, _w, _h);
        rightLayer.setStayAction(new ShakeStayAction(2500, w, h, 0.65f, 0.8f, 6, -2));
    }

    @Override
    public void initWidget() {
        // Each layer starts at totalTime - 1200 and takes the same phase lengths as the base
        // transition.
        leftLayer = new ActionLayer(totalTime - 1200, 1200, 2500, 1200);
        leftLayer.setZView(-2.0f);
        // The left layer enters from -1 and the right layer from 1, so they slide in from opposite
        // sides.
        leftLayer.setEnterAnimation(new MoveAction(1200).z(-2)
                .translate(-1, 0, 0, 0).build());

        rightLayer = new ActionLayer(totalTime - 1200, 1200, 2500, 1200);
        rightLayer.setZView(-2.0f);
        rightLayer.setEnterAnimation(new MoveAction(1200).z(-2)
                .translate(1, 0, 0, 0).build());

        //退出动画
        leftLayer.setOutAnimation(new MoveAction(1200).z(-2)
                .fade(1, 0).build());
        // Both layers exit by fading from 1 to 0 at the same z as their entry.
        rightLayer.setOutAnimation(new MoveAction(1200).z(-2)
                .fade(1, 0).build());
    }

    @Override
    protected void onDrawArraysPre() {
        // This adds nothing beyond the base behaviour.
        super.onDrawArraysPre();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both layers are released after the base transition, in drawing order.
        leftLayer.onDestroy();
        rightLayer.onDestroy();
    }
}
