/*
 * A LinearLayout variant of the gift entry. It finds its count label among its inflated children,
 * refreshes the count from AppWallManager when attached, and stays registered for change notices
 * until detached. Clicking anywhere on it opens the gift screen.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.appwall.AppWallManager;

import media.moviestudio.video.maker.R;

import gift.GiftRepository;

public class AppWallViewMore extends LinearLayout implements View.OnClickListener, GiftRepository.ClickListener {

    private final Animation scaleAnimation;
    private int lastVisibility = GONE;
    /**
     * Null until onFinishInflate runs; onDataChanged does nothing while it is null.
     */
    private TextView giftCountView;

    public AppWallViewMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.scaleAnimation = AnimationUtils.loadAnimation(context, R.anim.appwall_ainm_scale);
        setOnClickListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children declared in the layout XML exist only once inflation finishes, so the lookup
        // happens here rather than in the constructor.
        giftCountView = (TextView) findViewById(R.id.main_gift_count);
    }

    @Override
    protected void onAttachedToWindow() {
        // Refreshes before registering, so the label matches the current count.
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
        if (giftCountView != null) {
            int count = AppWallManager.getInstance().getGiftCount();
            // A count of zero or below hides only the label, not the whole view.
            if (count > 0) {
                giftCountView.setText(String.valueOf(count));
                giftCountView.setVisibility(VISIBLE);
            } else {
                giftCountView.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters to match the registration in onAttachedToWindow.
        AppWallManager.getInstance().removeClickListener(this);
        super.onDetachedFromWindow();
    }

}
