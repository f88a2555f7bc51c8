/*
 * Copies four required views from an inflated layout into the target activity's fields and clears
 * them again on unbind. Each lookup throws if its id is absent or holds a view of another type,
 * and unbind may be called only once.
 */
package com.prisario.videoeditor.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.CustomViewPager;

import media.moviestudio.video.maker.R;

public class DraftAndWorkActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by the first unbind; a null value is what makes a repeated
     * unbind throw.
     */
    private DraftAndWorkActivity target;
    @UiThread
    public DraftAndWorkActivity_ViewBinding(DraftAndWorkActivity draftAndWorkActivity, View view) {
        this.target = draftAndWorkActivity;
        draftAndWorkActivity.mCustomToolbarLayout = Utils.findRequiredViewAsType(view, R.id.custom_toolbar_layout, "field 'mCustomToolbarLayout'", CustomToolbarLayout.class);
        draftAndWorkActivity.mWorkDraftTab = Utils.findRequiredViewAsType(view, R.id.work_draft_tab, "field 'mWorkDraftTab'", TabLayout.class);
        draftAndWorkActivity.mCustomViewPager = Utils.findRequiredViewAsType(view, R.id.custom_view_pager, "field 'mCustomViewPager'", CustomViewPager.class);
        draftAndWorkActivity.mRlContainer = Utils.findRequiredViewAsType(view, R.id.rl_container, "field 'mRlContainer'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DraftAndWorkActivity draftAndWorkActivity = this.target;
        if (draftAndWorkActivity != null) {
            // Cleared before the fields so the guard above fails on any later call.
            this.target = null;
            draftAndWorkActivity.mCustomToolbarLayout = null;
            draftAndWorkActivity.mWorkDraftTab = null;
            draftAndWorkActivity.mCustomViewPager = null;
            draftAndWorkActivity.mRlContainer = null;
            return;
        }
        // Any call after the first lands here, as target is already null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
