/*
 * Builds a two-layer transition over the first two media bitmaps. A front layer is shown as a
 * horizontal band near the top, and a back layer is scaled and shifted according to the output's
 * aspect ratio. The constructor sets the base enter, stay and out animations and each layer's own
 * timeline. init binds the bitmaps and the geometry once the output size is known, and drawing and
 * destruction pass through to both layers.
 */
package app.effect;

import android.graphics.Bitmap;

import action.StayAction2;
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.DelayedAnimation;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.TimedAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class DoubleScrollAction extends BaseTransition
{
    private ActionLayer backAction;
    private ActionLayer frontAction;

    public DoubleScrollAction(int duration, boolean isNoZaxis)
    {
        // The 1200 and 2500 given to the base match the lengths of the enter and out MoveActions
        // and of the StayAction2 set just below.
        super(duration, 1200, 2500, 1200);
        this.stayAction = new StayAction2(2500, true, 3.0F, 0.1F, 1.0F);
        this.enterAnimation = new TimedAnimation((new MoveAction(1200)).setTranslation(0.0F, -2.0F, 0.0F, 0.0F).setOrientation(AnimateInfo.ORIENTATION.TOP));
        this.outAnimation = new TimedAnimation((new MoveAction(1200)).setTranslation(0.0F, 0.0F, 2.0F, 0.0F).setOrientation(AnimateInfo.ORIENTATION.LEFT));
        this.isNoZaxis = isNoZaxis;
        // Both layers take duration minus 1200 as their first argument, the same 1200 used by
        // every out animation here; the back layer passes 0 where the front passes 2500.
        frontAction = new ActionLayer(duration - 1200, 1200, 2500, 1200, true);
        // The front layer's entry starts 500 later and keeps its end state through setFillAfter;
        // its exit fades alpha from 1 to 0.
        frontAction.setEnterAnimation(new DelayedAnimation(new MoveAction(1200).setOrientation(AnimateInfo.ORIENTATION.BOTTOM).setTranslation(0.0F, 1.0F, 0.0F, 0.0F).setDelay(500).setFillAfter(true)));
        frontAction.setOutAnimation((new MoveAction(1200).setBaseValue(0.0F).setFillAfter(true).setAlpha(1.0F, 0.0F)).build());
        frontAction.setZView(-0.0F);

        backAction = new ActionLayer(duration - 1200, 1200, 0, 1200, true);
        backAction.setEnterAnimation(new MoveAction(1200).setBaseValue(0.0F).setFillAfter(true).setTranslation(-1.0F, 0.0F, 0.0F, 0.0F).build());
        backAction.setOutAnimation(new MoveAction(1200).setBaseValue(0.0F).setFillAfter(true).setTranslation(0.0F, 0.0F, 1.0F, 0.0F).build());
        backAction.setZView(0.0F);
    }

    @Override
    public void drawFrame()
    {
        super.drawFrame();
    }

    @Override
    public void drawWiget()
    {
        // On every call the front layer is drawn before the back layer.
        frontAction.drawFrame();
        backAction.drawFrame();
    }

    @Override
    public void init(Bitmap resMediaBitmap, Bitmap resFilterBitmap, List<Bitmap> mediaBitmapList, int width, int height)
    {
        // Indexes 0 and 1 of mediaBitmapList are read below, so the list needs at least two
        // bitmaps.
        super.init(resMediaBitmap, resFilterBitmap, mediaBitmapList, width, height);

        // 前景
        frontAction.init(mediaBitmapList.get(0), width, height);
        float[] verticies;
        // Four x,y pairs span the full width (x from −1 to 1), and the band's lower edge depends
        // on aspect: 0.45 for portrait, 0.4 for square and 0.2 for landscape, where the top edge
        // also rises to 1.1.
        if (width < height)
        {
            verticies = new float[]{-1.0F, 1.0F, -1.0F, 0.45F, 1.0F, 1.0F, 1.0F, 0.45F};
        }
        else if (width == height)
        {
            verticies = new float[]{-1.0F, 1.0F, -1.0F, 0.4F, 1.0F, 1.0F, 1.0F, 0.4F};
        }
        else
        {
            verticies = new float[]{-1.0F, 1.1F, -1.0F, 0.2F, 1.0F, 1.1F, 1.0F, 0.2F};
        }
        frontAction.setVertex(verticies);

        // 背景
        float backActionDx;
        // Example: a 720×1280 output is portrait, so the back layer gets dx −0.7 and scale 2;
        // 1080×1080 gives −0.6 and 4; 1920×1080 gives −0.55 and 4.
        if (width < height)
        {
            backActionDx = -0.7f;
        }
        else if (width == height)
        {
            backActionDx = -0.6f;
        }
        else
        {
            backActionDx = -0.55f;
        }
        float backActionScaleX;
        float backActionScaleY;
        if (width < height)
        {
            backActionScaleX = 2;
            backActionScaleY = 2;
        }
        else if (width == height)
        {
            backActionScaleX = 4;
            backActionScaleY = 4;
        }
        else
        {
            backActionScaleX = 4;
            backActionScaleY = 4;
        }
        // Scaling takes both the output size and the back bitmap's own width and height.
        backAction.init(mediaBitmapList.get(1), width, height);
        this.backAction.adjustScaling(width, height, mediaBitmapList.get(1).getWidth(), mediaBitmapList.get(1).getHeight(), 0.2F,
                backActionDx, backActionScaleX, backActionScaleY);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Both layers are built in the constructor, so they are released here after the base.
        frontAction.onDestroy();
        backAction.onDestroy();
    }
}
