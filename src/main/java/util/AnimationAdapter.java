/*
 * Extend it and override only the callbacks you need; the ones left as they are do nothing, so
 * their events are ignored.
 */
package util;

import android.view.animation.Animation;

/**
 * An Animation.AnimationListener with empty methods, for listeners that need only some of them.
 */
public class AnimationAdapter implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
