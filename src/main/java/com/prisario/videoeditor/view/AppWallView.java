/*
 * A clickable badge that shows the gift count from AppWallManager and opens its gift screen when
 * tapped. While attached to a window it is registered with the manager, so onDataChanged refreshes
 * the count. It plays a scale animation when its window becomes visible while the view itself is
 * visible.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.appwall.AppWallManager;

import media.moviestudio.video.maker.R;

import gift.GiftRepository;

public class AppWallView extends RelativeLayout implements View.OnClickListener, GiftRepository.ClickListener {

	private final View giftCountLayout;
	private final TextView giftCountView;
	private final Animation scaleAnimation;
	/**
	 * Starts as GONE, so the first VISIBLE window report counts as a change and animates.
	 */
	private int lastVisibility = GONE;

	public AppWallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.layout_main_gift, this);
		giftCountLayout = findViewById(R.id.main_gift_count_layout);
		giftCountView = (TextView) findViewById(R.id.main_gift_count);
		setOnClickListener(this);
		this.scaleAnimation = AnimationUtils.loadAnimation(context, R.anim.appwall_ainm_scale);
	}

	@Override
	protected void onAttachedToWindow() {
		// Layout editor previews skip the manager calls.
		if (isInEditMode()) {
			return;
		}
		// Refreshes once before registering, so the badge is current even if no change notice ever
		// arrives.
		onDataChanged();
		AppWallManager.getInstance().addClickListener(this);
		super.onAttachedToWindow();
	}

	@Override
	public void onClick(View view) {
		AppWallManager.getInstance().openGiftActivity(getContext());
	}

	@Override
	public void onDataChanged() {
		if (isInEditMode()) {
			return;
		}
		// A zero count hides the whole badge layout; any other value, negative included, is shown
		// as text, e.g. 3 shows "3".
		if (AppWallManager.getInstance().getGiftCount() == 0) {
			giftCountLayout.setVisibility(GONE);
		} else {
			giftCountLayout.setVisibility(VISIBLE);
			giftCountView.setText(String.valueOf(AppWallManager.getInstance().getGiftCount()));
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Unregisters to match the registration in onAttachedToWindow.
		AppWallManager.getInstance().removeClickListener(this);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Only real transitions animate; repeated reports of the same visibility are ignored.
		if (lastVisibility != visibility) {
			lastVisibility = visibility;
			if (visibility == VISIBLE && getVisibility() == VISIBLE) {
				startAnimation(scaleAnimation);
			}
		}
	}
}
