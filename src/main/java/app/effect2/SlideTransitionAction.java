/*
 * Builds a transition in which the main image layer moves with the transition's own enter and out
 * animations, while a second image appears as a thin band along the top edge. The constructor sets
 * the timing and the first layer, initWidget creates the second layer from totalTime, and init
 * loads both layers' bitmaps and vertices. initWidget must therefore run before init or drawWiget
 * touch secondAction. playBitmap needs at least two bitmaps.
 */
package app.effect2;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.DelayedAnimation;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.TimedAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

import stay.StayAction2;

public class SlideTransitionAction extends BaseTransition {

    private ActionLayer firstAction;
    private ActionLayer secondAction;

    public SlideTransitionAction(int transformStart, boolean isNoZaxis) {
        // The 1200, 2500 and 1200 ms values match the 1200 ms MoveAction and the 2500 ms
        // StayAction2 below, and the first layer repeats them.
        super(transformStart, 1200, 2500, 1200);
        stayAction = new StayAction2(2500, true,2,0.1f,1f);

        enterAnimation = new TimedAnimation(new MoveAction(1200).setTranslate(-2, 0, 0,0).setOrientation(AnimateInfo.ORIENTATION.LEFT));
        outAnimation = new TimedAnimation(new MoveAction(1200).setTranslate(0, 0, 2, 0).setOrientation(AnimateInfo.ORIENTATION.LEFT));
        this.isNoZaxis = isNoZaxis;

        // Uses the same timing and the same enter and out moves as the transition itself, so the
        // first image stays in step with it.
        firstAction = new ActionLayer(transformStart, 1200, 2500, 1200, true);
        firstAction.setEnterAnimation(new TimedAnimation(new MoveAction(1200).setTranslate(-2, 0, 0,0).setOrientation(AnimateInfo.ORIENTATION.LEFT)));
        firstAction.setOutAnimation(new TimedAnimation(new MoveAction(1200).setTranslate(0, 0, 2, 0).setOrientation(AnimateInfo.ORIENTATION.LEFT)));
        firstAction.setZView(0f);
    }

    @Override
    public void drawWiget() {
        firstAction.drawFrame();
        secondAction.drawFrame();
    }

    @Override
    public void init(Bitmap firstBitmap, Bitmap secondBitmap, List<Bitmap> playBitmap, int width, int height) {
        super.init(firstBitmap, secondBitmap, playBitmap, width, height);
        firstAction.init(playBitmap.get(0), width, height);
        // pos is the inherited quad set by super.init, which is why that call comes first.
        firstAction.setVertex(pos);

        secondAction.init(playBitmap.get(1), width, height);
        float pos_triangles[];
        // The band spans y 0.8 to 1 in portrait and square views and y 0.7 to 1 in landscape. Its
        // right edge moves left as the view widens: 0.7, then 0.1, then -0.1. Corners are listed
        // top left, bottom left, top right, bottom right.
        if (width < height) {
            pos_triangles = new float[]{-1.0f, 1.0f,         //top left (V2)
                    -1.0f, 0.8f,         //bottom left (V1)
                    0.7f, 1.0f,      //top right (V4)
                    0.7f, 0.8f};     /*bottom right (V3)*/
        } else if (width == height) {

            pos_triangles = new float[]{-1.0f, 1.0f,         //top left (V2)
                    -1.0f, 0.8f,         //bottom left (V1)
                    0.1f, 1.0f,      //top right (V4)
                    0.1f, 0.8f};     /*bottom right (V3)*/

        } else {
            pos_triangles = new float[]{-1.0f, 1.0f,         //top left (V2)
                    -1.0f, 0.7f,         //bottom left (V1)
                    -0.1f, 1.0f,      //top right (V4)
                    -0.1f, 0.7f};     /*bottom right (V3)*/
        }
        secondAction.setVertex(pos_triangles);
    }


    @Override
    public void initWidget() {
        // Starts 1200 ms before totalTime. The 1700 equals the 500 ms delay plus the 1200 ms move
        // of its enter animation.
        secondAction = new ActionLayer(totalTime - 1200, 1700, 2500, 1200, true);
        secondAction.setEnterAnimation(new DelayedAnimation(new MoveAction(1200).setOrientation(AnimateInfo.ORIENTATION.BOTTOM).setTranslate(0, 1, 0, 0).setDelay(500).setEnabled(true)));
        secondAction.setZView(0f);
        // Exits through a 1200 ms MoveAction whose range runs from 1 to 0.
        secondAction.setOutAnimation(new MoveAction(1200).setStartValue(0.0f).setEnabled(true).setRange(1.0f, 0.0f).build());
    }

}
