/*
 * Runs a transition that draws four image layers, each with its own entry animation and all
 * sharing the same 1200/2500/1200 timing values as the base transition. The constructor sets up
 * the animations, choosing values by whether the canvas is portrait. init then loads one bitmap
 * per layer and sets the scaling and quad geometry for the given size. Because the constructor and
 * init compute the same orientation-based start and end values separately, they must be changed
 * together. drawWiget draws the layers in the fixed order first to fourth.
 */
package app.effect.particle3;

import android.graphics.Bitmap;

import app.action.StayAction2;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;

import java.util.List;

public class FourteenThemeAction extends BaseTransition {

    private ActionLayer firstLayer;
    private ActionLayer secondLayer;
    private ActionLayer thirdLayer;
    private ActionLayer fourthLayer;

    public FourteenThemeAction(int duration, boolean isNoZaxis, int width, int height) {
        super(duration, 1200, 2500, 1200);
        stayAction = new StayAction2(2500, true, 2.0f, 0.2f, 1f);
        this.isNoZaxis = isNoZaxis;
        setZView(0f);


        firstLayer = new ActionLayer(duration, 1200, 2500, 1200, true);
        firstLayer.setEnterAnimation(new MoveAction(1200).setNoZAxis(true)
                .setZ(0f).build());

        firstLayer.setZView(0f);

        // Square canvases take the landscape values here, because only width < height chooses the
        // portrait numbers.
        float startY2 = (width < height) ? -0.7f : -0.8f;
        float endY2 = (width < height) ? 0.8f : 0.7f;
        secondLayer = new ActionLayer(duration, 1200, 2500, 1200, true);
        secondLayer.setZView(0f);
        secondLayer.setEnterAnimation(
                new MoveAction(1200).setNoZAxis(true)
                        .setZ(0f).setScale(0.01f, 1f).build());
        secondLayer.getEnterAnimation().setCenter(true, startY2, endY2);


        float startX3 = (width < height) ? -0.8f : -0.7f;
        thirdLayer = new ActionLayer(duration, 1200, 2500, 1200, true);
        thirdLayer.setZView(0f);
        thirdLayer.setEnterAnimation(
                new MoveAction(1200).setNoZAxis(true)
                        .setZ(0f).setScale(0.01f, 1f).build());
        thirdLayer.getEnterAnimation().setCenter(true, 0.8f, startX3);

        fourthLayer = new ActionLayer(duration, 1200, 2500, 1200, true);
        fourthLayer.setZView(0f);
        fourthLayer.setEnterAnimation(
                new MoveAction(1200).setNoZAxis(true)
                        .setZ(0f).setTranslate(2f, 0f, 0f, 0f).build());

    }

    @Override
    public void drawWiget() {
        firstLayer.drawFrame();
        secondLayer.drawFrame();
        thirdLayer.drawFrame();
        fourthLayer.drawFrame();
    }

    @Override
    public void init(Bitmap from, Bitmap to, List<Bitmap> bitmaps, int width, int height) {
        super.init(from, to, bitmaps, width, height);
        // The bitmap list must hold at least four images, one for each layer in index order. The
        // first layer uses the base transition's pos vertices.
        firstLayer.init(bitmaps.get(0), width, height);
        firstLayer.setVertex(pos);
        float startY2 = (width < height) ? -0.7f : -0.8f;
        float endY2 = (width < height) ? 0.8f : 0.7f;
        // Portrait splits the height in two, and landscape or square splits the width. For
        // example, a 1080x1920 canvas gives the second layer a 1080x960 target with zoom 5 to 10,
        // while 1920x1080 gives 960x1080 with zoom 10 to 5.
        int splitRow = width < height ? 1 : 2;
        int splitColumn = width < height ? 2 : 1;
        float startZoomFactor = (width < height) ? 5f : 10f;
        float endZoomFactor = (width < height) ? 10f : 5f;
        secondLayer.init(bitmaps.get(1), width, height);
        // startY2 and endY2 must match the values given to setCenter in the constructor for the
        // same orientation.
        secondLayer.adjustScaling(width / splitRow, height / splitColumn, bitmaps.get(1).getWidth(), bitmaps.get(1).getHeight(), startY2, endY2, startZoomFactor, endZoomFactor);

        float startX3 = (width < height) ? -0.8f : -0.7f;
        float startZoomFactor2 = (width < height) ? 3f : 6f;
        float endZoomFactor2 = (width < height) ? 6f : 3f;
        thirdLayer.init(bitmaps.get(2), width, height);
        thirdLayer.adjustScaling(width / splitRow, height / splitColumn, bitmaps.get(2).getWidth(), bitmaps.get(2).getHeight(), 0.8f, startX3, startZoomFactor2, endZoomFactor2);

        fourthLayer.init(bitmaps.get(3), width, height);
        float[] vertex;
        if (width < height) {
            // A strip near the top in normalized device coordinates, running from x = -0.4 to 1
            // and y = 0.95 down to 0.8. Square canvases use the same x range with the strip
            // reaching down to 0.75, and landscape spans x from 0 to 1 and y down to 0.7.
            vertex = new float[]{-0.4f, 0.95f, -0.4f, 0.8f, 1f, 0.95f, 1f, 0.8f};
        } else if (width == height) {
            vertex = new float[]{-0.4f, 0.95f, -0.4f, 0.75f, 1f, 0.95f, 1f, 0.75f};
        } else {
            vertex = new float[]{0f, 0.95f, 0f, 0.7f, 1f, 0.95f, 1f, 0.7f};
        }
        fourthLayer.setVertex(vertex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstLayer.onDestroy();
        secondLayer.onDestroy();
        thirdLayer.onDestroy();
        fourthLayer.onDestroy();
    }
}
