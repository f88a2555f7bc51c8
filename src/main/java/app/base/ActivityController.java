/*
 * Base class that keeps the activity passed at construction in a final field for subclasses to
 * use.
 */
package app.base;

import android.app.Activity;

/**
 * A part of a screen that works for the activity it was made with.
 */
public abstract class ActivityController<T extends Activity> {
    protected final T activity;

    public ActivityController(T activity) {
        this.activity = activity;
    }
}
