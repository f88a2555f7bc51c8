package qi;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.DelayedAnimation;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.TimedAnimation;

import java.util.List;

import l6.StayAction2;

import app.particle2.BitmapParticleEffect;

import static com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION.BOTTOM;
import static com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION.RIGHT;

/**
 * Transition that draws a top layer, a bottom layer and a BitmapParticleEffect overlay on top of
 * the base transition. The constructor sets the base stay, enter (from RIGHT, scaled 1.1) and exit
 * (toward BOTTOM) animations and creates the overlay. initWidget builds the two ActionLayers with
 * their enter and exit moves. init loads textures 0, 1 and 2 into the top layer, the bottom layer
 * and the overlay, sizing and placing the layers by screen shape. drawLast renders top, then
 * bottom, then overlay, so the overlay always ends up over both layers.
 */
public class TwoLayerSlideEffect extends BaseTransition {

    private ActionLayer topLayer;
    private ActionLayer bottomLayer;

    private BitmapParticleEffect overlay;

    public TwoLayerSlideEffect(int maxProgress, boolean beats) {
        super(maxProgress, 1200, 2500, 1200);
        stayAction = new StayAction2(2500, false, 1f, 0.1f, 1.1f);
        enterAnimation = new TimedAnimation(new MoveAction(1200)
                .translate(2, 0, 0, 0).orientation(RIGHT)
                .scale(1.1f, 1.1f));
        outAnimation = new TimedAnimation(new MoveAction(1200)
                .translate(0, 0, 0, 2).orientation(BOTTOM));
        // The beats flag is stored as isNoZaxis on the base transition.
        this.isNoZaxis = beats;

        // The overlay is created here, unlike the layers, so it exists before initWidget and init
        // run.
        overlay = new BitmapParticleEffect();
    }

    @Override
    public void drawLast() {
        topLayer.drawFrame();
        bottomLayer.drawFrame();

        // The overlay is drawn last, above both layers.
        overlay.drawFrame();
    }

    @Override
    public void init(Bitmap previous, Bitmap current, List<Bitmap> textures, int w, int h) {
        super.init(previous, current, textures, w, h);
        //顶层
        topLayer.init(textures.get(0), w, h);

        float _expandY;
        // The top layer's y is 0.65 in portrait, 0.6 for square and 0.5 in landscape, while its x
        // stays at -0.5 and its size at 3.
        if (w < h) {
            _expandY = 0.65f;
        } else if (w == h) {
            _expandY = 0.6f;
        } else {
            _expandY = 0.5f;
        }
        topLayer.adjustScaling(w, h, textures.get(0).getWidth(), textures.get(0).getHeight(), -0.5f, _expandY, 3f, 3f);

        //底层
        bottomLayer.init(textures.get(1), w, h);

        // The bottom layer is 2 wide except in landscape, where it is 2.5. The same value is
        // passed for both axes.
        float _w;
        if (w < h) {
            _w = 2;
        } else if (w == h) {
            _w = 2;
        } else {
            _w = 2.5f;
        }

        float _x;
        // Portrait and square place the bottom layer at x 0.3 and landscape at 0.5; y follows the
        // same 0.7/0.6/0.5 pattern as the top layer.
        if (w < h) {
            _x = 0.3f;
        } else if (w == h) {
            _x = 0.3f;
        } else {
            _x = 0.5f;
        }

        float _y;
        if (w < h) {
            _y = 0.7f;
        } else if (w == h) {
            _y = 0.6f;
        } else {
            _y = 0.5f;
        }
        bottomLayer.adjustScaling(w, h, textures.get(1).getWidth(), textures.get(1).getHeight(), _x, _y, _w, _w);

        // The overlay uses the third texture and is drawn in drawLast.
        overlay.loadTexture(textures.get(2));
    }

    @Override
    public void initWidget() {
        // The top layer's enter time of 1700 equals its 500 delay plus the 1200 move. Its stay is
        // cut to 2000 so the total stays at 1700+2000+1200 = 4900, matching the bottom layer's
        // 1200+2500+1200.
        topLayer = new ActionLayer(totalTime - 1200, 1700, 2000, 1200, true);
        topLayer.setEnterAnimation(new DelayedAnimation(new MoveAction(1200).orientation(BOTTOM)
                .translate(0, 1, 0, 0)
                .delay(500).lockZ(true)));
        topLayer.setZView(0.0f);

        bottomLayer = new ActionLayer(totalTime - 1200, 1200, 2500, 1200, true);
        // The bottom layer slides in from 2 on the first translate argument, while the top layer
        // enters from 1 on the second.
        bottomLayer.setEnterAnimation(new MoveAction(1200).z(0).lockZ(true)
                .translate(2, 0, 0, 0).build()
        );
        bottomLayer.setZView(-0.00f);

        //退出动画
        topLayer.setOutAnimation(new MoveAction(1200).z(0).lockZ(true)
                .translate(0, 0, 0, 2).build());

        // The layers leave on different translate arguments: the top layer uses the fourth and the
        // bottom layer the third.
        bottomLayer.setOutAnimation(new MoveAction(1200).z(0).lockZ(true)
                .translate(0, 0, 2, 0).build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        topLayer.onDestroy();
        // The overlay is released with the layers after the base transition.
        bottomLayer.onDestroy();

        overlay.onDestroy();
    }

}
