/*
 * Renders a theme that fills the background with a fixed color and plays one transition per media
 * item, cycling through five transition types by item index. onSurfaceChanged records the size
 * that later action init calls use, so it must come first for actions to get the real size.
 * applyMediaItem and setAction destroy the previous currentAction before replacing it, while
 * obtainAction builds an action without installing it. drawFrame paints the background filter
 * first and then the current action.
 */
package app.effect;

import com.prisario.mediasdk.common.utils.ColorUtils;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import app.theme.ThemeRenderer;

public class ThemeTransition extends ThemeRenderer
{
    /**
     * Set only in onSurfaceChanged and 0 until then; actions are initialized with these values.
     */
    private int width;
    private int height;
    private int viewX;
    private int viewY;

    public ThemeTransition()
    {
    }

    @Override
    public void init()
    {
        // Each of the four parsed components, in the range 0–255, is divided by 255 to give the
        // 0–1 floats the filter takes; 255 gives 1.0.
        int[] color = ColorUtils.parseColor("#FF0f4c82");
        // Writes into the inherited backgroundColor array in place, then hands that same array to
        // the filter.
        float[] backgroundColor = this.backgroundColor;
        backgroundColor[0] = color[0] / 255.0F;
        backgroundColor[1] = color[1] / 255.0F;
        backgroundColor[2] = color[2] / 255.0F;
        backgroundColor[3] = color[3] / 255.0F;
        this.baseFilter.setColor(backgroundColor);
    }

    @Override
    public void onAttached()
    {

    }

    @Override
    public void onStartRendering()
    {

    }

    @Override
    public void onDetached()
    {
        this.currentAction.drawLast();
    }

    @Override
    public void release()
    {
        if (this.currentAction != null)
        {
            this.currentAction.onDestroy();
        }
    }

    @Override
    public void onCreate()
    {
        this.baseFilter.create();
    }

    @Override
    public void drawFrame()
    {
        this.baseFilter.draw();
        this.currentAction.drawFrame();
    }

    @Override
    public void onSurfaceChanged(int viewX, int viewY, int width, int height, int outputWidth, int outputHeight)
    {
        this.width = width;
        this.height = height;
        this.viewX = viewX;
        this.viewY = viewY;
        this.baseFilter.setSize(width, height);
    }

    @Override
    public ThemeAction2 obtainAction(MediaItem item, int index)
    {
        ThemeAction2 themeAction = null;
        // The remainder picks the type: 0 FirstTransition, 1 SecondTransition, 2 ThirdTransition,
        // 3 DoubleScrollAction, 4 ScrollAction; index 8 gives 3. Every branch truncates the item
        // duration to int and passes true for isNoZaxis.
        switch (index % 5)
        {
            case 0:
                themeAction = new FirstTransition((int) item.getDuration(), true);
                break;
            case 1:
                themeAction = new SecondTransition((int) item.getDuration(), true);
                break;
            case 2:
                themeAction = new ThirdTransition((int) item.getDuration(), true);
                break;
            case 3:
                themeAction = new DoubleScrollAction((int) item.getDuration(), true);
                break;
            case 4:
                themeAction = new ScrollAction((int) item.getDuration(), true);
                break;
        }

        // Uses the size last seen in onSurfaceChanged; the item's filter is applied only when it
        // has one.
        themeAction.init(item, width, height);
        if (item.getAfilter() != null)
        {
            themeAction.setFilter(item.getAfilter());
        }

        return themeAction;
    }

    @Override
    public void applyMediaItem(MediaItem item, int index)
    {
        if (this.currentAction != null)
        {
            // The old action's layers are released before the new action takes its place.
            this.currentAction.onDestroy();
        }
        // Same index-to-type mapping as obtainAction.
        switch (index % 5)
        {
            case 0:
                this.currentAction = new FirstTransition((int) item.getDuration(), true);
                break;
            case 1:
                this.currentAction = new SecondTransition((int) item.getDuration(), true);
                break;
            case 2:
                this.currentAction = new ThirdTransition((int) item.getDuration(), true);
                break;
            case 3:
                this.currentAction = new DoubleScrollAction((int) item.getDuration(), true);
                break;
            case 4:
                this.currentAction = new ScrollAction((int) item.getDuration(), true);
                break;
        }
        this.currentAction.init(item, width, height);
        if (item.getAfilter() != null)
        {
            this.currentAction.setFilter(item.getAfilter());
        }
    }

    @Override
    public void onDestroy()
    {
        if (this.baseFilter != null)
        {
            this.baseFilter.onDestroy();
        }
        if (this.currentAction != null)
        {
            this.currentAction.onDestroy();
        }
    }

    @Override
    public ThemeAction2 getAction()
    {
        return this.currentAction;
    }

    @Override
    public void setAction(ThemeAction2 action)
    {
        if (this.currentAction != null)
        {
            // Destroys the outgoing action before installing the given one, including when the
            // same object is passed back in.
            this.currentAction.onDestroy();
        }
        this.currentAction = action;
    }
}
