/*
 * Wraps the floating_transition_duration_popup layout, whose FrameLayout root holds an
 * AppCompatTextView and a RangeDurationSeekBar. inflate builds the tree unattached, optionally
 * adds it to a parent, and hands it to bind. bind looks both children up by id and throws
 * NullPointerException naming the first one missing.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.seekbar.RangeDurationSeekBar;

import media.moviestudio.video.maker.R;

public final class FloatingTransitionDurationPopupBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AppCompatTextView duration;

    @NonNull
    public final RangeDurationSeekBar sbZoom;

    private FloatingTransitionDurationPopupBinding(@NonNull FrameLayout rootView,
            @NonNull AppCompatTextView duration, @NonNull RangeDurationSeekBar sbZoom) {
        this.rootView = rootView;
        this.duration = duration;
        this.sbZoom = sbZoom;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FloatingTransitionDurationPopupBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the popup is inflated without parent layout params and left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FloatingTransitionDurationPopupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.floating_transition_duration_popup, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if parent is null while attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FloatingTransitionDurationPopupBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one breaks out with its id.
        int id;
        // Only the return or a break leaves this block, so the error path below runs only after a
        // failed lookup.
        missingId: {
            id = R.id.duration;
            AppCompatTextView duration = ViewBindings.findChildViewById(rootView, id);
            if (duration == null) {
                break missingId;
            }

            id = R.id.sb_zoom;
            RangeDurationSeekBar sbZoom = ViewBindings.findChildViewById(rootView, id);
            if (sbZoom == null) {
                break missingId;
            }

            // rootView is cast only after both children are found; a non-FrameLayout root then
            // throws ClassCastException.
            return new FloatingTransitionDurationPopupBinding((FrameLayout) rootView, duration,
                    sbZoom);
        }
        // Turns the id into its full resource name, e.g. a missing sb_zoom reports a name ending
        // in id/sb_zoom.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
