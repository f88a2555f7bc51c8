/*
 * Runs a two-panel transition: the whole layer enters from the top over 1200 ms, holds for 2500
 * ms, then leaves to the right while scaling to 1.1, with two bitmap panels drawn on top.
 * initWidget creates both panels and must run before init, drawWiget and onDestroy, because those
 * use the panel fields, which stay null until then. init places the first two bitmaps of the list
 * in opposite corners. onDestroy releases the base layer first and then each panel.
 */
package app.theme.effect3;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.TimedAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

import stayaction.StayAction2;

public class DoublePanelTheme extends BaseTransition
{
    private ActionLayer leftPanel;
    private ActionLayer rightPanel;
    
    public DoublePanelTheme(int startTime , boolean isNoZaxis)
    {
        // The 1200, 2500 and 1200 passed here match the durations of the enter action, StayAction2
        // and out action set just below.
        super(startTime, 1200, 2500, 1200);
        stayAction = new StayAction2(2500,true, 3.0f, 0.1f, 1.0f );
        enterAnimation = new TimedAnimation( new MoveAction(1200).translate(0, 2, 0, 0).orientation(AnimateInfo.ORIENTATION.TOP));
        outAnimation = new TimedAnimation( new MoveAction(1200).translate(0, 0, -2, 0)
        						.orientation(AnimateInfo.ORIENTATION.RIGHT).scale(1.1f, 1.1f));
        this.isNoZaxis = isNoZaxis;
    }
    
    @Override
    public void drawWiget()
    {
        leftPanel.drawFrame();
        rightPanel.drawFrame();
    }
    
    @Override
    public void init(Bitmap bitmap1, Bitmap bitmap2, List<Bitmap> bitmaplist, int i, int j)
    {
        super.init(bitmap1, bitmap2, bitmaplist, i, j);
        // bitmaplist needs at least two entries, since get(1) throws for a shorter list. The left
        // panel is anchored LEFT_BOTTOM and the right RIGHT_TOP, both with the same 0 and 0.8f
        // values.
        leftPanel.init(bitmaplist.get(0), i , j);
        leftPanel.adjustScalingByOrientation(i, j, bitmaplist.get(0).getWidth(), bitmaplist.get(0).getHeight(),
            AnimateInfo.ORIENTATION.LEFT_BOTTOM, 0 , 0.8f);
        rightPanel.init(bitmaplist.get(1), i, j);
        rightPanel.adjustScalingByOrientation(i, j, bitmaplist.get(1).getWidth(), bitmaplist.get(1).getHeight(),
            AnimateInfo.ORIENTATION.RIGHT_TOP, 0 , 0.8f);
    }
    
    @Override
    public void initWidget()
    {
        leftPanel = new ActionLayer(totalTime, 1200, 0 , 1200, true);
        // Each panel grows in scale from 0.01 to 1 on entry and fades from alpha 1 to 0 on exit.
        // This panel's pivot (-1, 1) is the negation of the right panel's (1, -1).
        leftPanel.setEnterAnimation(new MoveAction(1200).scale(0.01f, 1.0f).widgetMode(true)
            .pivotX(-1).pivotY(1).build());
        leftPanel.setOutAnimation(new MoveAction(1200).alpha(1f, 0f).widgetMode(true)
            .build());

        rightPanel = new ActionLayer(totalTime, 1200, 0 ,1200, true);
        rightPanel.setEnterAnimation(new MoveAction(1200).scale(0.01f, 1f).widgetMode(true)
            .pivotX(1).pivotY(-1).build());
        rightPanel.setOutAnimation(new MoveAction(1200).alpha(1f, 0).widgetMode(true).build());
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        leftPanel.onDestroy();
        rightPanel.onDestroy();
    }
}
