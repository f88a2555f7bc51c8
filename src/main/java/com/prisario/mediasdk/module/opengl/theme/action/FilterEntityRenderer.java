/*
 * Renders a filter drawable only on frames covered by one of its time ranges, passing create,
 * resize and destroy straight to the drawable.
 */
package com.prisario.mediasdk.module.opengl.theme.action;

import com.prisario.mediasdk.common.utils.ListUtils;
import com.prisario.mediasdk.module.entity.TimeRange;
import com.prisario.mediasdk.module.opengl.filter.FilterUtils;
import com.prisario.mediasdk.module.opengl.particle.Particle2;

public class FilterEntityRenderer extends EntityRenderer<FilterUtils> {

    public FilterEntityRenderer(TimeRange entity, FilterUtils drawable) {
        super(entity, drawable);
    }

    @Override
    public void resize(int realX, int realY, int showX, int showY, int realRenderWidth, int realRenderHeight) {
        // Only the shown size reaches the filter; the real offsets and real render size are not
        // used.
        drawable.onSizeChanged(showX, showY);
    }

    @Override
    public void create() {
        drawable.create();
    }

    @Override
    public void render(int currentFrame) {
        if (ListUtils.isEmpty(entities)) {
            return;
        }
        TimeRange entity = findEntity(currentFrame);
        if (entity != null) {
            drawable.draw();
        } else if (drawable instanceof Particle2 && entities.size() == 1) {
            Particle2 renderer = (Particle2) drawable;
            if (renderer.isStarted()) {
                renderer.reset();
            }
        }
    }

    @Override
    public void destroy() {
        drawable.onDestroy();
    }
}
