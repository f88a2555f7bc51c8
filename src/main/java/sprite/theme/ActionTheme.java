/*
 * Supplies a theme with six per-item timing triples and six motion sequences for the base renderer
 * to play back, with the blur pass turned off. The offsets triples are built at construction from
 * the default width, default height and sample size, and getDurationTriples hands them out
 * unchanged. The action rows come from a lambda given to LazyFactory.create and reach the base
 * class through getActionLists and getActions. Each row holds an entry ActionBuilder, a StayAction
 * and an exit ActionBuilder. Both offsets and the action list have six entries, one per item.
 */
package sprite.theme;

import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.ActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

import kotlin.Triple;
import kotlin.collections.CollectionsKt;

import actions.StayAction;

import lazyinit.Lazy;
import lazyinit.LazyFactory;

import app.theme.BaseThemeRenderer;
import scene.ThemeRenderer;

public class ActionTheme extends BaseThemeRenderer {

    @Override
    public boolean useBlurPass() {
        return false;
    }

    /**
     * Java forbids creating arrays of a generic type, so this is a raw Triple[] assigned
     * unchecked. All six entries call the same three getters, so every item gets identical values,
     * taken when the field initializer runs during construction.
     */
    private Triple<Integer, Integer, Integer>[] offsets = new Triple[]{
            new Triple<Integer, Integer, Integer>(getDefaultWidth(), getDefaultHeight(), getSampleSize()),
            new Triple<Integer, Integer, Integer>(getDefaultWidth(), getDefaultHeight(), getSampleSize()),
            new Triple<Integer, Integer, Integer>(getDefaultWidth(), getDefaultHeight(), getSampleSize()),
            new Triple<Integer, Integer, Integer>(getDefaultWidth(), getDefaultHeight(), getSampleSize()),
            new Triple<Integer, Integer, Integer>(getDefaultWidth(), getDefaultHeight(), getSampleSize()),
            new Triple<Integer, Integer, Integer>(getDefaultWidth(), getDefaultHeight(), getSampleSize())
    };

    private Triple<Integer, Integer, Integer>[][] offsetGrid = new Triple[0][];

    /**
     * The lambda reads getDefaultHeight, viewWidth, viewHeight and ThemeRenderer.zOffset when it
     * runs rather than at construction, so the actions use the values current at that moment.
     */
    private final Lazy actions = LazyFactory.create(() -> {
        // listOf receives one array of six ThemeAction[] rows as its varargs, giving a six-element
        // list. In each row the middle entry is a StayAction built from getDefaultHeight. Every
        // builder that rotates about Z_ANXIS also calls setViewSize, and every ROTATE_Z StayAction
        // also receives viewWidth and viewHeight. All entry rotations sweep 0 to 360, while the
        // exit sweeps end at 360, 360, 180, 180, 90 and 270 in row order.
        return CollectionsKt.listOf(new ThemeAction[][]{
                {
                        new ActionBuilder(1200)
                                .translate(0.0f, -2.5f, 0.0f, 0.0f)
                                .rotate(AnimateInfo.ROTATION.X_ANXIS_RE, 0.0f, 360f)
                                .setZOffset(ThemeRenderer.zOffset)
                                .build(),
                        new StayAction(getDefaultHeight(), AnimateInfo.STAY.SPRING_Y),
                        new ActionBuilder(1200)
                                .translate(0.0f, 0.0f, -2.5f, 0.0f)
                                .rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 0.0f, 360f)
                                .setZOffset(ThemeRenderer.zOffset)
                                .build()
                },
                {
                        new ActionBuilder(1200)
                                .translate(2.0f, 0.0f, 0.0f, 0.0f)
                                .rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 0.0f, 360f)
                                .setZOffset(ThemeRenderer.zOffset)
                                .build(),
                        new StayAction(getDefaultHeight(), AnimateInfo.STAY.ROTATE_Z, viewWidth, viewHeight),
                        new ActionBuilder(1200)
                                .translate(0.0f, 0.0f, -2.0f, 2.0f)
                                .rotate(AnimateInfo.ROTATION.Z_ANXIS, 0.0f, 360f)
                                .setZOffset(ThemeRenderer.zOffset)
                                .setViewSize(viewWidth, viewHeight)
                                .build()
                },
                {
                        new ActionBuilder(1200)
                                .translate(2.0f, -2.0f, 0.0f, 0.0f)
                                .rotate(AnimateInfo.ROTATION.X_ANXIS_RE, 0.0f, 360f)
                                .setZOffset(ThemeRenderer.zOffset)
                                .build(),
                        new StayAction(getDefaultHeight(), AnimateInfo.STAY.ROTATE_X, ThemeRenderer.zOffset),
                        new ActionBuilder(1200)
                                .translate(0.0f, 0.0f, 0.0f, 2.0f)
                                .rotate(AnimateInfo.ROTATION.X_ANXIS_RE, 0.0f, 180f)
                                .setZOffset(ThemeRenderer.zOffset)
                                .build()
                },
                {
                        new ActionBuilder(1200)
                                .translate(-2.0f, -2.0f, 0.0f, 0.0f)
                                .rotate(AnimateInfo.ROTATION.Z_ANXIS, 0.0f, 360f)
                                .setZOffset(ThemeRenderer.zOffset)
                                .setViewSize(viewWidth, viewHeight)
                                .build(),
                        new StayAction(getDefaultHeight(), AnimateInfo.STAY.SPRING_Y, ThemeRenderer.zOffset),
                        new ActionBuilder(1200)
                                .translate(0.0f, 0.0f, 2.0f, 2.0f)
                                .rotate(AnimateInfo.ROTATION.Z_ANXIS, 0.0f, 180f)
                                .setZOffset(ThemeRenderer.zOffset)
                                .setViewSize(viewWidth, viewHeight)
                                .build()
                },
                {
                        new ActionBuilder(1200)
                                .translate(-2.0f, 2.0f, 0.0f, 0.0f)
                                .rotate(AnimateInfo.ROTATION.Z_ANXIS, 0.0f, 360f)
                                .setViewSize(viewWidth, viewHeight)
                                .setZOffset(ThemeRenderer.zOffset)
                                .build(),
                        new StayAction(getDefaultHeight(), AnimateInfo.STAY.ROTATE_Z, viewWidth, viewHeight, ThemeRenderer.zOffset),
                        new ActionBuilder(1200)
                                .translate(0.0f, 0.0f, 2.0f, 0.0f)
                                .rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 0.0f, 90f)
                                .setZOffset(ThemeRenderer.zOffset)
                                .build()
                },
                {
                        new ActionBuilder(1200)
                                .translate(-2.0f, 0.0f, 0.0f, 0.0f)
                                .rotate(AnimateInfo.ROTATION.Y_ANXIS, 0.0f, 360f)
                                .setZOffset(ThemeRenderer.zOffset)
                                .build(),
                        new StayAction(getDefaultHeight(), AnimateInfo.STAY.ROTATE_Z, viewWidth, viewHeight, ThemeRenderer.zOffset),
                        new ActionBuilder(1200)
                                .translate(0.0f, 0.0f, 0.0f, 2.0f)
                                .rotate(AnimateInfo.ROTATION.Z_ANXIS, 0.0f, 270f)
                                .setZOffset(ThemeRenderer.zOffset)
                                .setViewSize(viewWidth, viewHeight)
                                .build()
                }
        });
    });

    private List<ThemeAction[][]> actionGrid = CollectionsKt.emptyList();

    public Triple<Integer, Integer, Integer>[] getOffsets() {
        return this.offsets;
    }

    public List<ThemeAction[]> getActions() {
        // The raw List cast turns whatever getValue returns into List<ThemeAction[]> without a
        // check. An element of another type would only fail, with ClassCastException, where a row
        // is read.
        return (List) this.actions.getValue();
    }

    public Triple<Integer, Integer, Integer>[][] getOffsetGrid() {
        throw null;
    }

    public ActionTheme() {
    }

    @Override
    public Triple<Integer, Integer, Integer>[] getDurationTriples() {
        // The base class's duration triples are the six offsets entries.
        return getOffsets();
    }

    @Override
    public List<ThemeAction[]> getActionLists() {
        // Returns the same six rows as getActions.
        return getActions();
    }

    @Override
    public List<ThemeAction[][]> getActionMatrix() {
        return getActionGrid();
    }

    public List<ThemeAction[][]> getActionGrid() {
        throw null;
    }

    @Override
    public Triple<Integer, Integer, Integer>[][] getDurationMatrix() {
        return getOffsetGrid();
    }
}
