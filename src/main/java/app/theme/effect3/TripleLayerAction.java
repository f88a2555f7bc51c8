/*
 * Lays out three pictures. The first fills the frame on a center layer that moves in from the top
 * and out to the left. The second and third sit in the lower-left and upper-right corners, grow in
 * from pivots and fade out. All layers are built in the constructor, and init binds bitmapList
 * entries 0, 1 and 2, so the list needs at least three entries. drawWiget paints the center layer
 * and then the right and left corner layers over it.
 */
package app.theme.effect3;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.TimedAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;

import java.util.List;

import stayaction.StayAction2;

/*
 1.图1从顶部进入 图2，图3由小变大进入
 2.图1向左出去，图2和图3渐变消失
 */
public class TripleLayerAction extends BaseTransition {

    private ActionLayer centerLayer;
    private ActionLayer rightLayer;
    private ActionLayer leftLayer;

    public TripleLayerAction(int id, boolean noZaxis) {
        super(id, 1200, 2500, 1200);
        stayAction = new StayAction2(2500, true, 3.0f, 0.1f, 1.0f);
        enterAnimation = new TimedAnimation(new MoveAction(1200).translate(0.0f, -2.0f, 0.0f, 0.0f).orientation(ORIENTATION.TOP));
        outAnimation = new TimedAnimation(new MoveAction(1200).translate(0.0f, 0.0f, -2.0f, 0.0f).orientation(ORIENTATION.LEFT));
        isNoZaxis = noZaxis;
        //初始化
        centerLayer = new ActionLayer(id, 1200, 2500, 1200, true);
        centerLayer.setEnterAnimation(new TimedAnimation(new MoveAction(1200).translate(0.0f, -2.0f, 0.0f, 0.0f).orientation(ORIENTATION.TOP)));
        centerLayer.setOutAnimation(new TimedAnimation(new MoveAction(1200).translate(0.0f, 0.0f, -2.0f, 0.0f).orientation(ORIENTATION.LEFT)));

        // The corner layers get a middle span of 0, so only their 1200 enter and 1200 exit are
        // given. pivotX -1 and pivotY 1 here mirror the right layer's 1 and -1.
        leftLayer = new ActionLayer(id, 1200, 0, 1200, true);
        leftLayer.setEnterAnimation(new MoveAction(1200).scale(0.01f, 1.0f).centered(true).pivotX(-1.0f).pivotY(1.0f).build());
        leftLayer.setOutAnimation(new MoveAction(1200).alpha(1.0f, 0.0f).centered(true).build());

        rightLayer = new ActionLayer(id, 1200, 0, 1200, true);
        rightLayer.setEnterAnimation(new MoveAction(1200).scale(0.01f, 1.0f).centered(true).pivotX(1.0f).pivotY(-1.0f).build());
        rightLayer.setOutAnimation(new MoveAction(1200).alpha(1.0f, 0.0f).centered(true).build());
    }

    @Override
    public void drawWiget() {
        // The left layer is drawn last, so it lands on top where layers overlap.
        centerLayer.drawFrame();
        rightLayer.drawFrame();
        leftLayer.drawFrame();
    }

    @Override
    public void init(Bitmap first, Bitmap second, List<Bitmap> bitmapList, int width, int height) {
        super.init(first, second, bitmapList, width, height);
        //初始化图层数据
        centerLayer.init(bitmapList.get(0), width, height);
        centerLayer.setVertex(pos);
        //初始化下部图层数据
        leftLayer.init(bitmapList.get(1), width, height);
        // The second bitmap is anchored at LEFT_BOTTOM from its own pixel size and the view size.
        leftLayer.adjustPosition(width, height, bitmapList.get(1).getWidth(), bitmapList.get(1).getHeight(), ORIENTATION.LEFT_BOTTOM, 0.0f, 0.8f);
        //初始化上部图层数据
        rightLayer.init(bitmapList.get(2), width, height);
        // The third bitmap is anchored at RIGHT_TOP in the same way.
        rightLayer.adjustPosition(width, height, bitmapList.get(2).getWidth(), bitmapList.get(2).getHeight(), ORIENTATION.RIGHT_TOP, 0.0f, 0.8f);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        centerLayer.onDestroy();
        leftLayer.onDestroy();
        rightLayer.onDestroy();
    }
}
