package app.panel;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.base.ActivityController;

public abstract class BasePanel extends ActivityController<AppCompatActivity> {
    protected View view;

    public BasePanel(AppCompatActivity appCompatActivity) {
        super(appCompatActivity);
        // The layout is inflated with no parent, so the root's own layout params are dropped and
        // the slot sizes the panel from getPanelHeight instead.
        this.view = appCompatActivity.getLayoutInflater().inflate(getLayoutId(), null);
    }

    protected abstract int getLayoutId();

    public View getContentView() {
        return this.view;
    }

    public void onShow() {
    }

    // Whether showing and hiding slide the panel in and out.
    public boolean isAnimated() {
        return true;
    }

    public boolean isCancelable() {
        return true;
    }

    // Whether the panel is placed in the secondary container.
    public boolean isSecondary() {
        return false;
    }

    // Whether a back press is consumed without hiding the panel.
    public boolean interceptsBack() {
        return false;
    }

    /**
     * Height in pixels; it sets the slot height and the slide distance of the show and hide
     * animations.
     */
    public abstract int getPanelHeight();

    public void onHide() {
    }
}
