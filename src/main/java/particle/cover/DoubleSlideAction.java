/*
 * Transition that, besides the base enter, stay and out animations, draws two ActionLayer panels,
 * each filled with one of the first two bitmaps passed to init. The constructor sets up timing and
 * animations. init gives each panel a bitmap and an eight-value vertex array chosen by whether the
 * cut area is portrait, square or landscape. drawWiget renders both panels every frame, so init
 * must run first, and bitmaps needs at least two entries.
 */
package particle.cover;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.TimedAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

import anim.StayAction;

public class DoubleSlideAction extends BaseTransition {

    private ActionLayer firstPanel;
    private ActionLayer secondPanel;




    public DoubleSlideAction(int totalDuration, boolean noZAxis, int width, int height) {
        // The 1200, 2500 and 1200 passed here match the lengths of the enter MoveAction,
        // StayAction and out MoveAction built below.
        super(totalDuration, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, true, 2, 0.1f, 1);
        enterAnimation = new TimedAnimation(
                new MoveAction(1200).setTranslate(-2, 0, 0, 0)
                        .setOrientation(AnimateInfo.ORIENTATION.LEFT));
        outAnimation = new TimedAnimation(
                new MoveAction(1200).setTranslate(0, 0, 2, 0)
                        .setOrientation(AnimateInfo.ORIENTATION.LEFT));
        isNoZaxis = noZAxis;

        //画两块
        int ww = width;
        int wh = height;
        // sign is 1 for landscape and -1 for portrait or square. It becomes the second translate
        // argument of the first panel's enter move, while the second panel always uses 1.
        int sign = (ww > wh) ? 1 : -1;

        int effectDuration = 1200;
        // Panels use totalDuration minus the 1200 effect length; for example, totalDuration 5000
        // leaves 3800.
        int staySeparate = totalDuration - effectDuration;


        firstPanel = new ActionLayer(staySeparate, effectDuration, 0, effectDuration, true);
        firstPanel.setEnterAnimation(new MoveAction(effectDuration).setTranslate(0, sign, 0
                , 0).setFixed(true).build());
        firstPanel.setZView(0f);
        // Both panels fade alpha from 1 to 0 on exit.
        firstPanel.setOutAnimation(new MoveAction(effectDuration).setZ(0).setFixed(true).setAlpha(1, 0).build());


        secondPanel = new ActionLayer(staySeparate, effectDuration, 0, effectDuration, true);
        secondPanel.setEnterAnimation(new MoveAction(effectDuration).setZ(0).setFixed(true).setTranslate(0, 1, 0, 0).build());
        secondPanel.setOutAnimation(new MoveAction(effectDuration).setZ(0).setFixed(true).setAlpha(1, 0).build());
        secondPanel.setZView(-0f);


    }


    @Override
    public void drawWiget() {
        // The first panel is drawn before the second on every frame.
        firstPanel.drawFrame();
        secondPanel.drawFrame();

    }

    @Override
    public void init(Bitmap bitmap, Bitmap currentBitmap, List<Bitmap> bitmaps, int backCutWidth, int backCutHeight) {
        super.init(bitmap, currentBitmap, bitmaps, backCutWidth, backCutHeight);
        // bitmaps.get(0) and bitmaps.get(1) throw if fewer than two bitmaps are given.
        firstPanel.init(bitmaps.get(0), backCutWidth, backCutHeight);

        float[] verS;
        // Read as four x,y pairs spanning x from -1 to 1. The first panel gets a bottom strip from
        // y -1 up to -0.8 for portrait or -0.7 for square, and a top strip from 1 down to 0.75 for
        // landscape.
        if (backCutWidth < backCutHeight) {
            verS = new float[]{
                    -1f, -0.8f, -1f, -1f,
                    1f, -0.8f, 1f, -1f
            };
        } else if (backCutWidth == backCutHeight) {
            verS = new float[]{
                    -1f, -0.7f, -1f, -1f,
                    1f, -0.7f, 1f, -1f

            };
        } else {
            verS = new float[]{
                    -1f, 1f, -1f, 0.75f,
                    1f, 1f, 1f, 0.75f

            };
        }

        firstPanel.setVertex(verS);
        secondPanel.init(bitmaps.get(1), backCutWidth, backCutHeight);
        // The second panel gets a top strip from y 1 down to 0.6 on the left and 0.7 on the right
        // for portrait, 0.4 for square and 0.3 for landscape.
        if (backCutWidth < backCutHeight) {
            verS = new float[]{
                    -1f, 1f, -1f, 0.6f,
                    1f, 1f, 1f, 0.7f

            };
        } else if (backCutWidth == backCutHeight) {
            verS = new float[]{
                    -1f, 1f, -1f, 0.4f,
                    1f, 1f, 1f, 0.4f

            };
        } else {
            verS = new float[]{
                    -1f, 1f, -1f, 0.3f,
                    1f, 1f, 1f, 0.3f

            };
        }
        secondPanel.setVertex(verS);
    }

    @Override
    public void initWidget() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Layers are released after the base transition.
        firstPanel.onDestroy();
        secondPanel.onDestroy();
    }

}
