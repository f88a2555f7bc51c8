/*
 * Hosts one panel view in a frame layout and animates it in and out with a circular reveal centred
 * on the layout. show() adds the view and grows the circle. hide() calls the back-press listener
 * stored by show(), shrinks the circle and removes the first child when the animation ends.
 */
package ui.background;

import android.animation.Animator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import android.animation.AnimatorListenerAdapter;

public class RevealLayer {
    private FrameLayout layout;
    private BackPressListener listener;

    public RevealLayer(FrameLayout layout, FrameLayout parentLayout) {
        this.layout = layout;
        // The layout consumes every touch so taps do not reach views beneath it.
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void refresh() {
        this.layout.postInvalidate();
    }

    // Adds the view and opens the layer with a circular reveal from its centre
    public void show(BackPressListener backPressListener, View view) {
        this.listener = backPressListener;
        this.layout.setVisibility(View.VISIBLE);
        // -1 is MATCH_PARENT for both sizes, so the panel fills the layer.
        this.layout.addView(view, new FrameLayout.LayoutParams(-1, -1));
        // A redraw is posted 100 ms later, and another after the animation ends.
        this.layout.postDelayed(() -> {
            refresh();
        }, 100L);
        int[] location = new int[2];
        this.layout.getLocationOnScreen(location);
        FrameLayout frameLayout = this.layout;
        // The centre x adds the layout's on-screen left to half its width, while y is half its
        // height in local coordinates; the radius grows from 0 to the layout width over 400 ms.
        Animator reveal = ViewAnimationUtils.createCircularReveal(frameLayout, location[0] + (frameLayout.getWidth() / 2), this.layout.getHeight() / 2, 0.0f, this.layout.getWidth());
        reveal.setDuration(400L);
        reveal.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                RevealLayer.this.layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Detaches itself after a single run.
                animator.removeListener(this);
                RevealLayer.this.layout.post(new Runnable() {
                    @Override
                    public void run() {
                        RevealLayer.this.layout.invalidate();
                    }
                });
            }
        });
        reveal.start();
    }

    public ViewGroup getContainer() {
        return this.layout;
    }

    public boolean hide() {
        // Returns false with no animation when no view is shown; otherwise returns true.
        View childAt = this.layout.getChildAt(0);
        if (childAt == null) {
            return false;
        }
        BackPressListener backPressListener = this.listener;
        if (backPressListener != null) {
            backPressListener.onBackPressed();
        }
        int[] location = new int[2];
        this.layout.getLocationOnScreen(location);
        FrameLayout frameLayout = this.layout;
        Animator reveal = ViewAnimationUtils.createCircularReveal(frameLayout, location[0] + (frameLayout.getWidth() / 2), this.layout.getHeight() / 2, this.layout.getWidth(), 0.0f);
        reveal.setDuration(400L);
        reveal.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                RevealLayer.this.layout.setVisibility(View.GONE);
                // The view is removed only after the shrink finishes, so it stays visible while
                // animating.
                RevealLayer.this.layout.removeView(childAt);
                animator.removeListener(this);
            }
        });
        reveal.start();
        return true;
    }
}
