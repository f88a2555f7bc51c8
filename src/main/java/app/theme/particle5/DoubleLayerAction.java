/*
 * Draws two extra overlay layers on top of a base transition, each textured from its own
 * color-mask bitmap. The constructor sets the inherited stay, enter and exit animations and builds
 * a front and a back ActionLayer with their own timing. init must run before drawWiget so both
 * layers have bitmaps and vertices, and onDestroy releases the base and both layers together.
 */
package app.theme.particle5;

import android.graphics.Bitmap;

import app.theme.stay.StayAction2;
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.DelayedAnimation;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.TimedAnimation;

import java.util.List;

import static com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION.BOTTOM;
import static com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION.LEFT;
import static com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION.TOP;

public class DoubleLayerAction extends BaseTransition {
    private ActionLayer frontLayer;
    private ActionLayer backLayer;

    public DoubleLayerAction(int fadeOverlapDuration, boolean isNoZaxis, int middleDelay, int insertDuration) {
        super(fadeOverlapDuration, 1200, 2500, 1200);
        stayAction = new StayAction2(2500, true, 3, 0.1f, 1);
        enterAnimation = new TimedAnimation(new MoveAction(1200).setOffsets(0, -2, 0, 0).setOrientation(TOP));
        outAnimation = new TimedAnimation(new MoveAction(1200).setOffsets(0, 0, 2, 0).setOrientation(LEFT));
        this.isNoZaxis = isNoZaxis;
        frontLayer = new ActionLayer(fadeOverlapDuration, 1200, 2500, 1200, true);
        frontLayer.setEnterAnimation(new TimedAnimation(new MoveAction(1200).setOffsets(0, -2, 0, 0).setOrientation(TOP)));
        frontLayer.setOutAnimation(new TimedAnimation(new MoveAction(1200).setOffsets(0, 0, 2, 0).setOrientation(LEFT)));
        frontLayer.setZView(0);

        // The back layer's first argument is 1200 less than fadeOverlapDuration and its second is
        // 1700 instead of 1200, so its timing differs from the front layer's.
        backLayer = new ActionLayer(fadeOverlapDuration - 1200, 1700, 2500, 1200, true);
        backLayer.setEnterAnimation(new DelayedAnimation(new MoveAction(1200).setOrientation(BOTTOM).setOffsets(0, -1, 0, 0).setDuration(500).setLooped(true)));
        backLayer.setZView(0);
        // The back layer leaves with a looped fade of alpha from 1 to 0 rather than a movement.
        backLayer.setOutAnimation(new MoveAction(1200).setStartAlpha(0).setLooped(true).setFade(1, 0).build());
    }

    @Override
    public void drawWiget() {
        frontLayer.drawFrame();
        backLayer.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap1, Bitmap bitmap2, List<Bitmap> colorMask, int vw, int vh) {
        super.init(bitmap1, bitmap2, colorMask, vw, vh);
        // colorMask must hold at least two bitmaps: index 0 textures the front layer and index 1
        // the back layer.
        frontLayer.init(colorMask.get(0), vw, vh);
        // The front layer takes the quad left in pos by super.init, which must happen before pos
        // is replaced below.
        frontLayer.setVertex(pos);
        backLayer.init(colorMask.get(1), vw, vh);
        // Four x,y corners of a thin strip chosen by aspect: square frames put it near the top (y
        // 0.8 to 0.9), portrait near the bottom (y -0.82 to -0.92), landscape at upper right (x
        // 0.2 to 0.85).
        float[] backPos = vw == vh ? new float[]{-0.7f, 0.9f, -0.7f, 0.8f, 0.7f, 0.9f, 0.7f, 0.8f}
                : (vw < vh ? new float[]{-0.7f, -0.82f, -0.7f, -0.92f, 0.7f, -0.82f, 0.7f, -0.92f}
                : new float[]{0.2f, 0.85f, 0.2f, 0.75f, 0.85f, 0.85f, 0.85f, 0.75f});
        // After init the inherited pos holds the back strip, not the front quad.
        pos = backPos;
        backLayer.setVertex(backPos);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        frontLayer.onDestroy();
        backLayer.onDestroy();
    }
}
