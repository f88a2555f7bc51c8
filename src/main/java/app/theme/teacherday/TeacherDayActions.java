/*
 * Supplies ActionRegistry with a fixed, ordered list of eight theme action classes.
 * getActionClasses returns the same list instance on every call.
 */
package app.theme.teacherday;

import com.prisario.mediasdk.module.opengl.theme.action.BaseThemeAction;
import com.prisario.mediasdk.module.opengl.theme.themecontent.holiday.teacherday0.TeacherDay0Action0;
import com.prisario.mediasdk.module.opengl.theme.themecontent.holiday.teacherday0.TeacherDay0Action1;
import com.prisario.mediasdk.module.opengl.theme.themecontent.holiday.teacherday0.TeacherDay0Action3;

import java.util.List;

import kotlin.collections.q_2;

import app.theme.ActionRegistry;

public final class TeacherDayActions extends ActionRegistry.ActionClassProvider {

    /**
     * Entries come in adjacent pairs: Action0, Action1, Action0 again, then Action3. Action0
     * therefore fills four of the eight slots.
     */
    private final List<Class<? extends BaseThemeAction>> actionClasses = q_2.n(
            TeacherDay0Action0.class,
            TeacherDay0Action0.class,
            TeacherDay0Action1.class,
            TeacherDay0Action1.class,
            TeacherDay0Action0.class,
            TeacherDay0Action0.class,
            TeacherDay0Action3.class,
            TeacherDay0Action3.class
    );

    @Override
    public List<Class<? extends BaseThemeAction>> getActionClasses() {
        return actionClasses;
    }
}
