/*
 * Binds an already inflated item whose root is a SquareConstraintLayout tile: theme picture,
 * download icon and progress view, a toggle, a touch area, and count, debug, duration and imported
 * labels. Only bind is offered, so the caller inflates the layout and passes its root. bind
 * resolves nine children by id in order, reuses the root as containerLayout, and throws naming the
 * first child that is absent.
 */
package com.prisario.videoeditor.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.prisario.videoeditor.model.download.DownloadProgressView2;
import com.prisario.videoeditor.view.square.SquareConstraintLayout;

import media.moviestudio.video.maker.R;

public final class ItemMaterialBinding implements ViewBinding {
    @NonNull
    private final SquareConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView downloadIcon;

    @NonNull
    public final ShapeableImageView themeIcon;

    @NonNull
    public final DownloadProgressView2 progressView;

    /**
     * Same object as rootView; it is taken from the root, not found by id.
     */
    @NonNull
    public final SquareConstraintLayout containerLayout;

    @NonNull
    public final ImageView toggleIcon;

    @NonNull
    public final View touchSpace;

    @NonNull
    public final TextView countText;

    @NonNull
    public final TextView debugText;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final AppCompatTextView importedText;

    /**
     * Private: only bind builds instances, once every view has been found.
     */
    private ItemMaterialBinding(@NonNull SquareConstraintLayout rootView,
            @NonNull AppCompatImageView downloadIcon, @NonNull ShapeableImageView themeIcon,
            @NonNull DownloadProgressView2 progressView,
            @NonNull SquareConstraintLayout containerLayout, @NonNull ImageView toggleIcon,
            @NonNull View touchSpace, @NonNull TextView countText, @NonNull TextView debugText,
            @NonNull TextView durationText, @NonNull AppCompatTextView importedText) {
        this.rootView = rootView;
        this.downloadIcon = downloadIcon;
        this.themeIcon = themeIcon;
        this.progressView = progressView;
        this.containerLayout = containerLayout;
        this.toggleIcon = toggleIcon;
        this.touchSpace = touchSpace;
        this.countText = countText;
        this.debugText = debugText;
        this.durationText = durationText;
        this.importedText = importedText;
    }

    @Override
    @NonNull
    public SquareConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMaterialBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported.
        int id;
        // Each lookup sets id first; a null result breaks out of this block, skips the constructor
        // and reaches the throw, so views after the first missing one are never checked.
        missingId: {
            id = R.id.download_icon;
            AppCompatImageView downloadIcon = ViewBindings.findChildViewById(rootView, id);
            if (downloadIcon == null) {
                break missingId;
            }

            id = R.id.iv_theme_icon;
            // findChildViewById is generic, so a child with this id that is not a
            // ShapeableImageView fails with ClassCastException at this assignment.
            ShapeableImageView themeIcon = ViewBindings.findChildViewById(rootView, id);
            if (themeIcon == null) {
                break missingId;
            }

            id = R.id.progress;
            DownloadProgressView2 progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            // The root cannot be found by findChildViewById, which searches below it, so it is
            // cast directly; a root that is not a SquareConstraintLayout throws
            // ClassCastException.
            SquareConstraintLayout containerLayout = (SquareConstraintLayout) rootView;

            id = R.id.toggle;
            ImageView toggleIcon = ViewBindings.findChildViewById(rootView, id);
            if (toggleIcon == null) {
                break missingId;
            }

            id = R.id.touch_space;
            View touchSpace = ViewBindings.findChildViewById(rootView, id);
            if (touchSpace == null) {
                break missingId;
            }

            id = R.id.tv_count;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            id = R.id.tv_debug;
            TextView debugText = ViewBindings.findChildViewById(rootView, id);
            if (debugText == null) {
                break missingId;
            }

            id = R.id.tv_duration;
            TextView durationText = ViewBindings.findChildViewById(rootView, id);
            if (durationText == null) {
                break missingId;
            }

            id = R.id.tv_imported;
            AppCompatTextView importedText = ViewBindings.findChildViewById(rootView, id);
            if (importedText == null) {
                break missingId;
            }

            // rootView and containerLayout receive the same root object.
            return new ItemMaterialBinding((SquareConstraintLayout) rootView, downloadIcon,
                    themeIcon, progressView, containerLayout, toggleIcon, touchSpace, countText,
                    debugText, durationText, importedText);
        }
        // getResourceName yields the qualified name of the failing id, for example the tv_debug
        // entry when only that label is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
