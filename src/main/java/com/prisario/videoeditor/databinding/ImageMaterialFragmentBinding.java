/*
 * Wraps R.layout.image_material_fragment, a FrameLayout root holding one media RecyclerView.
 * inflate builds the layout and passes its root to bind, which returns the binding or throws
 * naming the recycler's id if it is absent. Only the three-argument inflate is offered.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import media.moviestudio.video.maker.R;

public final class ImageMaterialFragmentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RecyclerView mediaRecycler;

    private ImageMaterialFragmentBinding(@NonNull FrameLayout rootView,
            @NonNull RecyclerView mediaRecycler) {
        this.rootView = rootView;
        this.mediaRecycler = mediaRecycler;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageMaterialFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the return value is the new root, not parent; attaching happens
        // below only when requested.
        View root = inflater.inflate(R.layout.image_material_fragment, parent, false);
        // parent must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageMaterialFragmentBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported.
        int id;
        missingId: {
            id = R.id.media_recycler;
            RecyclerView mediaRecycler = ViewBindings.findChildViewById(rootView, id);
            if (mediaRecycler == null) {
                break missingId;
            }

            return new ImageMaterialFragmentBinding((FrameLayout) rootView, mediaRecycler);
        }
        // Reached only when the single lookup failed, so id still holds R.id.media_recycler.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
