/*
 * Runnable posted by RateStarGroup.schedulePop that plays one star's pop, a scale toward 1.5 about
 * the star's center, with StarPopListener attached. It does nothing if a click locked the group
 * before it ran.
 */
package app.rate;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;

/**
 * 星星弹入动画任务类
 */
class StarPopTask implements Runnable {
    final RateStarGroup group;
    /**
     * Used as the animation duration (500 ms as scheduled by RateStarGroup), not as a wait.
     */
    final int delay;
    final View star;

    StarPopTask(final RateStarGroup group, final int delay, final View view) {
        this.group = group;
        this.delay = delay;
        star = view;
    }

    @Override
    public void run() {
        if (group.locked) {
            return;
        }
        Animation anim = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Half a sine cycle: the star grows to 1.5 and comes back to its size.
        CycleInterpolator interpolator = new CycleInterpolator(0.5f);
        anim.setInterpolator(interpolator);
        anim.setDuration(delay);
        anim.setAnimationListener(new StarPopListener(this));
        star.startAnimation(anim);
    }
}
