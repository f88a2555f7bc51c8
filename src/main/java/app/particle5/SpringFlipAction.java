/*
 * Layer that spins in from an offset of (-2,-2), holds for 1800 ms with a springing motion along
 * Y, and spins out towards (2,2), drawing the first mipmap bitmap as a fixed widget quad whose
 * placement init chooses from the viewport shape.
 */
package app.particle5;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

import stay.StayAction;

public class SpringFlipAction extends ActionLayer {

    private ActionLayer widget;

    public SpringFlipAction(int weight, int element_number, int total_number) {
        super(weight, 1200, 1800, 1200);
        stayAction = new StayAction(1800, AnimateInfo.STAY.SPRING_Y);
        enterAction = new MoveAction(1200).setTranslate(-2, -2, 0, 0).setRotate(AnimateInfo.ROTATION.Z_ANXIS, 0, 360).setElements(element_number, total_number).build();
        outAction = new MoveAction(1200).setTranslate(0, 0, 2, 2).setRotate(AnimateInfo.ROTATION.Z_ANXIS, 0, 180).setElements(element_number, total_number).build();
    }

    @Override
    public void drawWiget() {
        widget.drawFrame();
    }

    @Override
    public void init(Bitmap background, Bitmap icon, List<Bitmap> mimapBitmaps, int width, int height) {
        super.init(background, icon,mimapBitmaps, width, height);
        widget.init(mimapBitmaps.get(0), width, height);
        float[] location;
        // Corner pairs run top-left, bottom-left, top-right, bottom-right: a full-width band from
        // y 0.6 to 1 in portrait, x -1 to 0.5 and y 0.5 to 1 when square, the left half from y 0.5
        // to 1 in landscape.
        if (width < height) {
            location =  new float[]{-1f, 1f, -1f, 0.6f, 1f, 1f, 1f, 0.6f};
        } else if (width == height) {
            location = new float[]{-1f, 1f, -1f, 0.5f, 0.5f, 1f, 0.5f, 0.5f};
        } else {
            location = new float[]{-1f, 1f, -1f, 0.5f, 0f, 1f, 0.0f, 0.5f};
        }
        widget.setVertex(location);
    }

    @Override
    public void initWidget() {
        // Widget must exist before init, which initializes and positions it.
        widget= new ActionLayer(weight, 1200,3000, 1200, true);
        widget.setZView(0F);
        widget.setEnterAnimation(new MoveAction(1200).setFixedScale(true).setZ(0f).setTranslate(0, 1,0 ,0).build());
        widget.setOutAnimation(new MoveAction(1200).setTranslate(0, 0, 0, 1).setFixedScale(true).setZ(0f).build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        widget.onDestroy();
    }
}
