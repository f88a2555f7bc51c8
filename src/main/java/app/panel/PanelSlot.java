/*
 * Wraps one container view that hosts a panel and controls its content, height, visibility and
 * bottom margin. It keeps the container's own layout params object, edits it in place and writes
 * it back with setLayoutParams so the change takes effect. PanelSwitcher sets and reads the opened
 * flag, and it drives the slide animations by changing the bottom margin.
 */
package app.panel;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class PanelSlot implements View.OnTouchListener {
    protected ViewGroup container;
    protected boolean opened;
    /**
     * Captured at construction, so the container must already have layout params; the bottom
     * margin can only be changed for FrameLayout or LinearLayout params.
     */
    protected ViewGroup.LayoutParams layoutParams;

    public PanelSlot(ViewGroup viewGroup) {
        this.container = viewGroup;
        this.layoutParams = viewGroup.getLayoutParams();
        this.container.setOnTouchListener(this);
    }

    public void addContent(View view, int height) {
        // Adds the view without removing earlier children, and sets the slot height to the given
        // value.
        this.container.addView(view);
        this.layoutParams.height = height;
        this.container.setLayoutParams(this.layoutParams);
    }

    public void hide() {
        // 8 is View.GONE, so the container takes no layout space.
        this.container.setVisibility(8);
    }

    public void clear() {
        this.container.removeAllViews();
        // Height and bottom margin both go back to 0, which readies the slot for the next panel.
        this.layoutParams.height = 0;
        ViewGroup.LayoutParams layoutParams = this.layoutParams;
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layoutParams).bottomMargin = 0;
        } else if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).bottomMargin = 0;
        }
        this.container.setLayoutParams(this.layoutParams);
    }

    public void setBottomMargin(int bottomMargin) {
        ViewGroup.LayoutParams layoutParams = this.layoutParams;
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layoutParams).bottomMargin = bottomMargin;
        } else if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).bottomMargin = bottomMargin;
        }
        this.container.setLayoutParams(this.layoutParams);
    }

    public void show() {
        // 0 is View.VISIBLE.
        this.container.setVisibility(0);
    }

    // Consumes all touches so they do not reach views below the panel.
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
