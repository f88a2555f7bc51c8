/*
 * Supplies the daily theme's action classes and passes each lifecycle call to an optional
 * inherited filter before the parent handles it. Each of these methods checks the filter for null,
 * so the theme runs the same with or without one.
 */
package app.theme.daily;

import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.themecontent.daily.daily1.LargerAction;
import com.prisario.mediasdk.module.opengl.theme.themecontent.daily.daily1.MoveLeftAction;
import com.prisario.mediasdk.module.opengl.theme.themecontent.daily.daily1.MoveLeftAction0;
import com.prisario.mediasdk.module.opengl.theme.themecontent.daily.daily1.SmallerAction;
import com.prisario.mediasdk.module.opengl.theme.themecontent.daily.daily1.SmallerAction0;

import java.util.List;

import app.theme.ActionRegistry;
import kotlin.collections.q_2;

public final class DailyThemeAction extends ActionRegistry.ActionClassProvider {

    @Override
    public List<Class<? extends ThemeAction>> getActionClasses() {
        // The six class literals go to q_2.n in this order, with MoveLeftAction at both the third
        // and fourth positions, so the returned list has six entries.
        List<Class<? extends ThemeAction>>  actions = q_2.n(LargerAction.class ,MoveLeftAction0.class ,
                MoveLeftAction.class , MoveLeftAction.class ,SmallerAction0.class,SmallerAction.class);
        return actions;
    }


    @Override
    public void draw() {
        if(filter != null){
            filter.draw();
        }
        super.draw();
    }

    @Override
    public void onCreate() {
        if(filter != null){
            filter.create();
        }
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        if(filter != null){
            filter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onSizeChanged(int x, int y, int wholeWidth, int wholeHeight, int width, int height) {
        if(filter != null){
            // The filter receives only the full surface size; the offset and the inner width and
            // height go to the parent alone.
            filter.onSizeChanged(wholeWidth , wholeHeight);
        }
        super.onSizeChanged(x, y, wholeWidth, wholeHeight, width, height);
    }

    @Override
    public void initFilterColor() {
        if(filter != null){
            // On each call the filter color is set to the four values 0, 0, 0 and 1; with no
            // filter nothing happens.
            filter.setColor(new float[]{0 ,0,0,1.f});
        }
    }


}
