/*
 * Binds LibraryMusicFragment's list, empty text, sidebar, dialog text and the controls for closing
 * original audio and sorting. Taps on the close-audio row and the sort icon go to onViewClicked.
 * unbind first nulls all eight fragment fields. It then detaches the two listeners through the
 * views kept in this object.
 */
package com.prisario.videoeditor.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisario.videoeditor.view.recyclerview.EmptyRecyclerView;
import com.prisario.videoeditor.view.seekbar.AZSideBar;

import media.moviestudio.video.maker.R;

public class LibraryMusicFragment_ViewBinding implements Unbinder {
    private LibraryMusicFragment target;

    /**
     * Held so unbind can still reach the view after llCloseOrginalAudio on the fragment has been
     * nulled.
     */
    private View closeOriginalAudioView;

    private View sortView;

    @UiThread
    public LibraryMusicFragment_ViewBinding(LibraryMusicFragment target, View source) {
        this.target = target;

        // Reused for each clickable lookup, since the raw view is needed both for the cast into
        // the field and for the listener.
        View view;
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", EmptyRecyclerView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
        target.ivCloseMusic = Utils.findRequiredViewAsType(source, R.id.iv_close_music, "field 'ivCloseMusic'", AppCompatImageView.class);
        target.tvCloseTip = Utils.findRequiredViewAsType(source, R.id.tv_close_tip, "field 'tvCloseTip'", TextView.class);
        // Found with findRequiredView and then cast, so a single lookup feeds both the field and
        // the click listener.
        view = Utils.findRequiredView(source, R.id.ll_close_orginal_audio, "field 'llCloseOrginalAudio' and method 'onViewClicked'");
        target.llCloseOrginalAudio = Utils.castView(view, R.id.ll_close_orginal_audio, "field 'llCloseOrginalAudio'", LinearLayout.class);
        closeOriginalAudioView = view;
        // Debouncing makes a rapid double tap reach onViewClicked once until the main thread
        // re-enables clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Both clickable views share onViewClicked, which has to tell them apart by
                // clickedView.
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_sort, "field 'ivSort' and method 'onViewClicked'");
        target.ivSort = Utils.castView(view, R.id.iv_sort, "field 'ivSort'", AppCompatImageView.class);
        sortView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The sidebar and dialog text are bound after the clickable views; order doesn't matter
        // because each lookup is independent.
        target.azSideBar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'azSideBar'", AZSideBar.class);
        target.tvDialog = Utils.findRequiredViewAsType(source, R.id.txt_dialog, "field 'tvDialog'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LibraryMusicFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerview = null;
        target.emptyView = null;
        target.ivCloseMusic = null;
        target.tvCloseTip = null;
        target.llCloseOrginalAudio = null;
        target.ivSort = null;
        target.azSideBar = null;
        target.tvDialog = null;

        // The listeners capture the fragment directly, so they are removed here; otherwise a late
        // tap would call onViewClicked on an unbound fragment.
        closeOriginalAudioView.setOnClickListener(null);
        closeOriginalAudioView = null;
        sortView.setOnClickListener(null);
        sortView = null;
    }
}
