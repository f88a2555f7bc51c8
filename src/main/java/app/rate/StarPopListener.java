/*
 * Lights a star while its pop runs and unlights it at the end, doing nothing once the group is
 * locked. When the fifth star (index 4) finishes its pop, the pulse view starts its endless pulse.
 */
package app.rate;

import android.view.animation.Animation;

import util.AnimationAdapter;

// 星星弹入动画监听器
// 动画结束后：选中状态重置为 false
class StarPopListener extends AnimationAdapter {
    private final StarPopTask task;

    StarPopListener(final StarPopTask task) {
        super();
        this.task = task;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        if (!task.group.locked) {
            task.star.setSelected(false);
            if (task.group.getStarIndex(task.star) == 4) {
                task.group.pulseView.startAnimation(task.group.createPulseAnimation());
            }
        }
    }

    @Override
    public void onAnimationStart(final Animation animation) {
        if (!task.group.locked) {
        	task.star.setSelected(true);
        }
    }
}
