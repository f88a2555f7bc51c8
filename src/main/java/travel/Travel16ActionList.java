/*
 * Supplies ActionRegistry with the six Travel16 action classes, returned as a list of Class
 * objects in order from Travel16Action0 to Travel16Action5.
 */
package travel;

import com.prisario.mediasdk.module.opengl.theme.action.ThemeBaseAction;
import com.prisario.mediasdk.module.opengl.theme.themecontent.travel.travel16.Travel16Action0;
import com.prisario.mediasdk.module.opengl.theme.themecontent.travel.travel16.Travel16Action1;
import com.prisario.mediasdk.module.opengl.theme.themecontent.travel.travel16.Travel16Action2;
import com.prisario.mediasdk.module.opengl.theme.themecontent.travel.travel16.Travel16Action3;
import com.prisario.mediasdk.module.opengl.theme.themecontent.travel.travel16.Travel16Action4;
import com.prisario.mediasdk.module.opengl.theme.themecontent.travel.travel16.Travel16Action5;

import java.util.List;

import app.theme.ActionRegistry;
import kotlin.collections.q_2;

public final class Travel16ActionList extends ActionRegistry.ActionClassProvider {

    @Override
    public List<Class<? extends ThemeBaseAction>> getActionClasses() {
        // Each class's list position matches its number, so reordering the list changes which
        // class sits at each index.
        return q_2.n(
                Travel16Action0.class,
                Travel16Action1.class,
                Travel16Action2.class,
                Travel16Action3.class,
                Travel16Action4.class,
                Travel16Action5.class
        );
    }
}
