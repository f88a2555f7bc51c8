/*
 * Binds a LinearLayout-rooted row with an arrow image and a title text, failing with the missing
 * view's resource name if either is absent. contentLayout is the root itself rather than a child,
 * so it and getRoot() refer to the same LinearLayout.
 */
package com.prisario.videoeditor.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import media.moviestudio.video.maker.R;

public final class SelectFolderLayoutBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView arrowImage;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final AppCompatTextView titleText;

    private SelectFolderLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatImageView arrowImage, @NonNull LinearLayout contentLayout,
            @NonNull AppCompatTextView titleText) {
        this.rootView = rootView;
        this.arrowImage = arrowImage;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectFolderLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.iv_ratio_arrow;
            AppCompatImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
            if (arrowImage == null) {
                break missingId;
            }

            // Cast rather than looked up: no id is checked here, and a root of another type throws
            // ClassCastException before the title lookup runs.
            LinearLayout contentLayout = (LinearLayout) rootView;

            id = R.id.tv_title;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            return new SelectFolderLayoutBinding((LinearLayout) rootView, arrowImage, contentLayout,
                    titleText);
        }
        // Reports whichever of iv_ratio_arrow or tv_title was missing first; the arrow is checked
        // first, so it is the one named when both are absent.
        String missingId1 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId1));
    }
}
