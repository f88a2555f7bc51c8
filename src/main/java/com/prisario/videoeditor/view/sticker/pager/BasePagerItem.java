/*
 * Base for pages that put one root view into a parent container and take it out again, while
 * tracking whether the page is detached. Subclasses set rootView or override getView to supply it,
 * and override refresh to resync their state.
 */
package com.prisario.videoeditor.view.sticker.pager;

import android.view.View;
import android.view.ViewGroup;

import com.prisario.videoeditor.base.BaseActivity;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BasePagerItem {

    // Detached state flag: true on construction and after detach, false after attach.
    private AtomicBoolean detached = new AtomicBoolean(true);

    protected BaseActivity activity;
    protected View rootView;

    public BasePagerItem(BaseActivity activity) {
        this.activity = activity;
    }

    public void attach(ViewGroup parent) {
        detached.set(false);
        // getView is called only while rootView is still unset, so an override can build the view
        // lazily on first attach.
        if (rootView == null) {
            rootView = getView();
        }
        // A root view that already has a parent is left where it is, because ViewGroup.addView
        // rejects a child that is already attached.
        if (rootView.getParent() == null) {
            parent.addView(rootView);
        }
    }

    public void detach() {
        detached.set(true);
        if (rootView != null && rootView.getParent() != null) {
            ViewGroup group = (ViewGroup) rootView.getParent();
            group.removeView(rootView);
        }
    }

    public View getView() {
        return rootView;
    }

    public void refresh() {
    }

}
