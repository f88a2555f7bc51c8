/*
 * Looks up AllMediaFragment's recycler and no-data tip in the inflated layout and puts them in its
 * fields. On unbind it sets them back to null, so the fragment keeps no views once its layout is
 * gone.
 */
package com.prisario.videoeditor.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import media.moviestudio.video.maker.R;

public class AllMediaFragment_ViewBinding implements Unbinder {
    private AllMediaFragment target;

    @UiThread
    public AllMediaFragment_ViewBinding(AllMediaFragment target, View source) {
        this.target = target;

        // If an id is missing or holds another view type, findRequiredViewAsType throws, and the
        // quoted field name appears in the message.
        target.mFragmentRecycler = Utils.findRequiredViewAsType(source, R.id.fragment_recycler, "field 'mFragmentRecycler'", RecyclerView.class);
        target.mNoDataTip = Utils.findRequiredViewAsType(source, R.id.no_data_tip, "field 'mNoDataTip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AllMediaFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFragmentRecycler = null;
        target.mNoDataTip = null;
    }
}
