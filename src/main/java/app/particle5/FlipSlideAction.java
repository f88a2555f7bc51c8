/*
 * Shows the first mipmap bitmap as a widget quad that pulses while the layer holds; the layer
 * enters sliding and spinning about Z, holds 3000 ms and leaves sliding while turning about Y.
 * init places the quad by viewport shape and precomputes a per-frame corner step, which drawWiget
 * applies out and back three times. initWidget must have created the widget before init or
 * drawWiget run.
 */
package app.particle5;

import android.graphics.Bitmap;

import ads2.AppConfig;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

import stay.StayAction;

public class FlipSlideAction extends ActionLayer {

    /**
     * Quad corners as four x,y pairs in the order top-left, bottom-left, top-right, bottom-right,
     * edited in place on hold frames.
     */
    private float[] vertices = new float[8];
    private ActionLayer widget;
    /**
     * Frames in half a second, in integer math: at a frame rate of 30 this is 15.
     */
    private int stepFrames = AppConfig.frameRate * 500 / 1000;
    /**
     * Per-frame corner movement, filled by computeStep during init.
     */
    private float[] stepDelta = new float[8];

    public FlipSlideAction(int weight, int element_number, int total_number) {
        super(weight, 1200, 3000, 1200);
        stayAction = new StayAction(3000, AnimateInfo.STAY.ROTATE_Z, element_number, total_number);
        enterAction = new MoveAction(1200).setTranslate(-2, 2, 0, 0).setRotate(AnimateInfo.ROTATION.Z_ANXIS, 0, 360).setElements(element_number, total_number).build();
        outAction = new MoveAction(1200).setTranslate(0,0,2,0).setRotate(AnimateInfo.ROTATION.Y_ANXIS_RE,0,90).build();
    }

    private void expandVertices() {
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] += stepDelta[i];
        }
    }

    private void shrinkVertices() {
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] -= stepDelta[i];
        }
    }

    /**
     * Each corner's target lies 0.02 outward in x and y, and that distance is split over
     * stepFrames frames; with 15 frames each component moves about 0.00133 per frame, so one
     * expand plus one shrink returns the quad to where it started.
     */
    private float[] computeStep(float[] vertices) {
        float[] delta = new float[8];
        float[] target = {
                vertices[0] - 0.02f,
                vertices[1] + 0.02f,

                vertices[2] - 0.02f,
                vertices[3] - 0.02f,

                vertices[4] + 0.02f,
                vertices[5] + 0.02f,

                vertices[6] + 0.02f,
                vertices[7] - 0.02f,
        };
        for (int i = 0; i < 8; i++) {
            delta[i] = (target[i] - vertices[i]) / stepFrames;
        }
        return delta;
    }


    @Override
    public void drawWiget() {
        if (getStatus() == ActionStatus.STAY) {
            // Three expand/shrink cycles of stepFrames each, counted from the end of the enter
            // phase, span six half-seconds, matching the 3000 ms hold; later hold frames leave the
            // vertices unchanged.
            if (frameIndex < enterFrames + stepFrames) {
                expandVertices();
            } else if (frameIndex < enterFrames + 2 * stepFrames) {
                shrinkVertices();
            } else if (frameIndex < enterFrames + 3 * stepFrames) {
                expandVertices();
            } else if (frameIndex < enterFrames + 4 * stepFrames) {
                shrinkVertices();
            } else if (frameIndex < enterFrames + 5 * stepFrames) {
                expandVertices();
            } else if (frameIndex < enterFrames + 6 * stepFrames) {
                shrinkVertices();
            }
            widget.setVertex(vertices);
        }
        widget.drawFrame();
    }

    @Override
    public void init(Bitmap background, Bitmap icon, List<Bitmap> mimapBitmaps, int width, int height) {
        super.init(background, icon, mimapBitmaps,width, height);
        widget.init(mimapBitmaps.get(0), width,height);
        float left;
        float top;
        if (width < height) {
            left = -0.7f;
            top = 0.85f;
        } else if (width == height) {
            left = -0.6f;
            top = 0.75f;
        } else {
            left = -0.8f;
            top = 0.75f;
        }
        this.vertices = widget.adjustScaling(width, height,
                mimapBitmaps.get(0).getWidth(), mimapBitmaps.get(0).getHeight(), left, top, 5, 5);
        // Step is taken from the freshly adjusted vertices so the pulse is centred on the final
        // placement.
        stepDelta = computeStep(vertices);
    }

    @Override
    public void initWidget() {
        widget = new ActionLayer(weight, 1200, 3000, 1200, true);
        widget.setZView(0F);
        widget.setEnterAnimation(new MoveAction(1200).setFixedScale(true).setZ(0f).setTranslate(0, 1, 0, 0).build());
        widget.setOutAnimation(new MoveAction(1200).setTranslate(0, 0, 0, 1).setFixedScale(true).setZ(0f).build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        widget.onDestroy();
    }
}
