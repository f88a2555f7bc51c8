/*
 * Wraps the views of R.layout.fragment_video_layout, a FrameLayout root with a media RecyclerView,
 * a no-data tip and a no-video icon. inflate builds the layout and hands its root to bind. bind
 * finds the three children by id in order and throws with the resource name of the first one
 * missing.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import media.moviestudio.video.maker.R;

public final class FragmentVideoLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RecyclerView mediaRecycler;

    @NonNull
    public final LinearLayout noDataTip;

    @NonNull
    public final AppCompatImageView noVideoIcon;

    private FragmentVideoLayoutBinding(@NonNull FrameLayout rootView,
            @NonNull RecyclerView mediaRecycler, @NonNull LinearLayout noDataTip,
            @NonNull AppCompatImageView noVideoIcon) {
        this.rootView = rootView;
        this.mediaRecycler = mediaRecycler;
        this.noDataTip = noDataTip;
        this.noVideoIcon = noVideoIcon;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVideoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form, with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentVideoLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps inflate returning the new root rather than parent, so bind always receives
        // the layout's own root; parent only supplies LayoutParams.
        View root = inflater.inflate(R.layout.fragment_video_layout, parent, false);
        // Needs a non-null parent when true, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentVideoLayoutBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported.
        int id;
        missingId: {
            id = R.id.media_recycler;
            // findChildViewById searches only the root's descendants, so each id must belong to a
            // child, not to the root itself.
            RecyclerView mediaRecycler = ViewBindings.findChildViewById(rootView, id);
            if (mediaRecycler == null) {
                break missingId;
            }

            id = R.id.no_data_tip;
            LinearLayout noDataTip = ViewBindings.findChildViewById(rootView, id);
            if (noDataTip == null) {
                break missingId;
            }

            id = R.id.no_video;
            AppCompatImageView noVideoIcon = ViewBindings.findChildViewById(rootView, id);
            if (noVideoIcon == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the layout's root is not a FrameLayout.
            return new FragmentVideoLayoutBinding((FrameLayout) rootView, mediaRecycler, noDataTip,
                    noVideoIcon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
