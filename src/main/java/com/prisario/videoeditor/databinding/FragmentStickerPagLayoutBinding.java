/*
 * Wraps the views of R.layout.fragment_sticker_pag_layout: a RelativeLayout root with a download
 * button, its frame, a sticker list, a PAGImageView preview and an empty-state text. Both inflate
 * overloads build the layout and pass its root to bind. bind looks up each child by id and either
 * returns a binding holding all five or throws naming the first one not found.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.model.download.ButtonProgressView;
import com.prisario.videoeditor.view.recyclerview.EmptyRecyclerView;

import media.moviestudio.video.maker.R;

import org.libpag.PAGImageView;

public final class FragmentStickerPagLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ButtonProgressView downloadButton;

    @NonNull
    public final FrameLayout downloadFrame;

    @NonNull
    public final EmptyRecyclerView stickerRecycler;

    @NonNull
    public final PAGImageView previewImage;

    @NonNull
    public final TextView emptyView;

    private FragmentStickerPagLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull ButtonProgressView downloadButton, @NonNull FrameLayout downloadFrame,
            @NonNull EmptyRecyclerView stickerRecycler, @NonNull PAGImageView previewImage,
            @NonNull TextView emptyView) {
        this.rootView = rootView;
        this.downloadButton = downloadButton;
        this.downloadFrame = downloadFrame;
        this.stickerRecycler = stickerRecycler;
        this.previewImage = previewImage;
        this.emptyView = emptyView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentStickerPagLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so nothing is attached and the root's layout attributes have no
        // parent to be resolved against.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentStickerPagLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the root's layout attributes become LayoutParams, while false makes
        // inflate return the new root itself rather than the parent; attaching is done by hand
        // below.
        View root = inflater.inflate(R.layout.fragment_sticker_pag_layout, parent, false);
        // attachToParent true needs a non-null parent, since addView is then called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentStickerPagLayoutBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported.
        int id;
        // A null lookup breaks out of this block, skipping the constructor and reaching the throw
        // with id still holding that view's id; lookups stop at the first missing view.
        missingId: {
            id = R.id.bp_download;
            ButtonProgressView downloadButton = ViewBindings.findChildViewById(rootView, id);
            if (downloadButton == null) {
                break missingId;
            }

            id = R.id.fl_download;
            FrameLayout downloadFrame = ViewBindings.findChildViewById(rootView, id);
            if (downloadFrame == null) {
                break missingId;
            }

            id = R.id.history_sticker_recycler;
            EmptyRecyclerView stickerRecycler = ViewBindings.findChildViewById(rootView, id);
            if (stickerRecycler == null) {
                break missingId;
            }

            id = R.id.iv_preview;
            PAGImageView previewImage = ViewBindings.findChildViewById(rootView, id);
            if (previewImage == null) {
                break missingId;
            }

            id = R.id.empty_view;
            TextView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            // Throws ClassCastException if the root of the inflated layout is not a
            // RelativeLayout.
            return new FragmentStickerPagLayoutBinding((RelativeLayout) rootView, downloadButton,
                    downloadFrame, stickerRecycler, previewImage, emptyView);
        }
        // getResourceName turns the integer id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
