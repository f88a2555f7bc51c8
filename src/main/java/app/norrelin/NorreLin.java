/*
 * Builds three animated filters from a media item's first three dynamic bitmaps. When the viewport
 * changes, it gives each filter its own movement direction and range. It also reports a fixed
 * one-entry list of action classes. The filters list is shared through the inherited field, so
 * movement is applied only once createFilters has filled it.
 */
package app.norrelin;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.AnimatedFilter;
import com.prisario.mediasdk.module.opengl.theme.action.EmptyBlurAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.q_2;
import app.theme.ActionRegistry;

public final class NorreLin extends ActionRegistry.ActionClassProvider {
    /**
     * Holds only EmptyBlurAction.class; getActionClasses hands back this same list instance on
     * every call.
     */
    private final List<Class<EmptyBlurAction>> actionClasses = q_2.n(EmptyBlurAction.class);

    @Override
    protected void createFilters(MediaItem mediaItem, int time) {
        // A null item returns early, so whatever list filters held before stays in place.
        if (mediaItem == null)
            return;
        // Any earlier list is replaced; the item must supply at least three dynamic bitmaps, since
        // indexes 0 to 2 are read.
        filters = new ArrayList<>();
        AnimatedFilter animatedFilter1 = new AnimatedFilter();
        animatedFilter1.setBitmaps(mediaItem.getDynamicMitmaps().get(0));
        filters.add(animatedFilter1);

        AnimatedFilter animatedFilter2 = new AnimatedFilter();
        animatedFilter2.setBitmaps(mediaItem.getDynamicMitmaps().get(1));
        filters.add(animatedFilter2);

        AnimatedFilter animatedFilter3 = new AnimatedFilter();
        animatedFilter3.setBitmaps(mediaItem.getDynamicMitmaps().get(2));
        filters.add(animatedFilter3);
    }

    @Override
    protected void onViewportChanged(int i10, int i11, int i12) {
        super.onViewportChanged(i10, i11, i12);
        // Filters are read once into a local; indexes 0 to 2 assume the three-entry list built by
        // createFilters, and the first argument goes only to super.
        List<AnimatedFilter> list = filters;
        if (list != null) {
            AnimatedFilter animatedFilter = list.get(0);
            if (animatedFilter != null) {
                // Filter 0 moves toward TOP over 0 to 1; filter 1 uses RIGHT_BOTTOM over 0 to 2,
                // and filter 2 uses LEFT_BOTTOM over 0 to 0.8.
                animatedFilter.setMovement(i11, i12, AnimateInfo.ORIENTATION.TOP, 0.0f, 1.0f);
            }
        }
        if (list != null) {
            AnimatedFilter animatedFilter2 = list.get(1);
            if (animatedFilter2 != null) {
                animatedFilter2.setMovement(i11, i12, AnimateInfo.ORIENTATION.RIGHT_BOTTOM, 0.0f, 2.0f);
            }
        }
        if (list != null) {
            AnimatedFilter animatedFilter3 = list.get(2);
            if (animatedFilter3 != null) {
                animatedFilter3.setMovement(i11, i12, AnimateInfo.ORIENTATION.LEFT_BOTTOM, 0.0f, 0.8f);
            }
        }
    }

    @Override
    public List<Class<EmptyBlurAction>> getActionClasses() {
        return actionClasses;
    }
}
