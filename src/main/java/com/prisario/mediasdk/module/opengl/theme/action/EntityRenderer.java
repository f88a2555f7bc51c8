/*
 * Ties a drawable of type T to one or more time ranges and declares the create, resize, render and
 * destroy lifecycle that subclasses fill in. findEntity is the shared lookup that decides whether
 * a frame falls inside any range.
 */
package com.prisario.mediasdk.module.opengl.theme.action;

import java.util.Collections;
import java.util.List;
import com.prisario.mediasdk.module.entity.TimeRange;

public abstract class EntityRenderer<T> {
    protected List<TimeRange> entities;
    protected T drawable;

    protected EntityRenderer(TimeRange entity, T drawable) {
        // Wraps the single range in an immutable one-element list so findEntity treats both
        // constructors alike.
        this.entities = Collections.singletonList(entity);
        this.drawable = drawable;
    }

    protected EntityRenderer(List<TimeRange> entities, T drawable) {
        this.entities = entities;
        this.drawable = drawable;
    }

    protected TimeRange findEntity(int currentFrame) {
        for (TimeRange entity : entities) {
            if (entity.containsTime(currentFrame)) {
                return entity;
            }
        }
        return null;
    }

    public abstract void resize(int realX, int realY, int showX, int showY, int realRenderWidth, int realRenderHeight);

    public abstract void create();

    public abstract void render(int currentFrame);

    public abstract void destroy();
}
