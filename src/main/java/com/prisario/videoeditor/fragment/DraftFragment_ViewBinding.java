/*
 * Gives DraftFragment its drafts list and the two relative layouts, rl_no_data and rl_create_now,
 * from the inflated view. It clears all three on unbind. No click listeners are set, so unbind has
 * only fields to null.
 */
package com.prisario.videoeditor.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import media.moviestudio.video.maker.R;

public class DraftFragment_ViewBinding implements Unbinder {
    private DraftFragment target;

    @UiThread
    public DraftFragment_ViewBinding(DraftFragment target, View source) {
        this.target = target;

        // Every lookup is required; a layout missing any of the three ids throws with the field
        // name in the message, rather than leaving a null field.
        target.mDraftsRecycler = Utils.findRequiredViewAsType(source, R.id.drafts_recycler, "field 'mDraftsRecycler'", RecyclerView.class);
        target.mRlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'mRlNoData'", RelativeLayout.class);
        target.mRlCreateNow = Utils.findRequiredViewAsType(source, R.id.rl_create_now, "field 'mRlCreateNow'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DraftFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDraftsRecycler = null;
        target.mRlNoData = null;
        target.mRlCreateNow = null;
    }
}
