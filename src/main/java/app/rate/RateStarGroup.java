/*
 * Turns the children of a row into tappable stars and tracks which one is selected. Each child
 * that contains a view tagged "rate" adds one star, numbered in order, and each star gets a
 * staggered pop animation; the fifth star also starts the pulse view. The first click sets locked,
 * which stops pending pops, and after that every click updates the selection and notifies the
 * listener.
 */
package app.rate;

import app.resources.ResourceIds;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import java.util.ArrayList;
import java.util.List;

import util.DrawableUtils;
import com.prisario.videoeditor.view.ViewUtils;

/**
 * 星星评分框控制器
 */
public class RateStarGroup implements View.OnClickListener {

	public interface RatingListener {
		void onRatingChanged(int rating);
	}

	private RatingListener listener;
	private final List<View> stars;
	View pulseView;
	/**
	 * -1 means nothing is selected; otherwise it is the index of the highest lit star.
	 */
	private int selected;
	/**
	 * Set on the first click and never cleared; StarPopTask and StarPopListener read it to stop
	 * the intro animation.
	 */
	boolean locked;
	
	public RateStarGroup(ViewGroup viewGroup) {
		selected = -1;
		stars = new ArrayList<>(5);
		pulseView = viewGroup.findViewById(ResourceIds.pulseView);
		int delay = 0;
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View view = viewGroup.getChildAt(i).findViewWithTag("rate");
			if (view != null) {
				ViewUtils.setBackground(view, DrawableUtils.createGradient(0x0, 0x1a000000));
				int index = stars.size();
				view.setTag(ResourceIds.starIndexTag, index);
				view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				view.setSelected(false);
				view.setOnClickListener(this);
				stars.add(view);
				// Pops start 100 ms apart (0, 100, 200 ms and so on) and each lasts 500 ms.
				schedulePop(view, 500, delay);
				// The pulse view pops together with the fifth star (index 4).
				if (index == 4) {
					schedulePop(pulseView, 500, delay);
				}
				delay += 100;
			}
		}
	}

	// 创建脉冲放大缩小动画（循环）
	final Animation createPulseAnimation() {
		Animation pulse = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		pulse.setRepeatCount(Animation.INFINITE);
		pulse.setRepeatMode(Animation.REVERSE);
		pulse.setDuration(300);
		pulse.setInterpolator(new AccelerateInterpolator());
		return pulse;
	}

	final int getStarIndex(View v) {
		Object tag = v.getTag(ResourceIds.starIndexTag);
		if (tag instanceof Integer) {
			return (Integer) tag;
		}
		// Views without the index tag return -1.
		return -1;
	}

	// 延迟执行星星弹入动画任务
	private void schedulePop(final View view, final int duration, final int delay) {
		view.postDelayed(new StarPopTask(this, duration, view), delay);
	}

	public int getSelected() {
		return selected;
	}

	public void setListener(RatingListener ratingListener) {
		this.listener = ratingListener;
	}

	// 星星点击事件，更新选中状态
	@Override
	public void onClick(View view) {
		if (!locked) {
			locked = true;
		}
		int starIndex = this.getStarIndex(view);
		// Clicking the selected star again clears the selection to -1.
		if (selected == starIndex) {
			selected = -1;
		} else {
			selected = starIndex;
		}

		for (int i = 0; i < stars.size(); ++i) {
			stars.get(i).clearAnimation();
			// Stars up to and including the selected one are lit, and with -1 none are. Example:
			// selected 2 lights stars 0, 1 and 2.
			stars.get(i).setSelected(i <= selected);
		}
		if (listener != null) {
			listener.onRatingChanged(selected);
		}
	}
}
