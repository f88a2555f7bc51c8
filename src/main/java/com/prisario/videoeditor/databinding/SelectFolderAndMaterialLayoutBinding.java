/*
 * Binds a ConstraintLayout-rooted row holding a guideline, an arrow image and two text views. It
 * checks each in turn and builds the binding only once all four are found, otherwise throwing
 * NullPointerException with the missing view's resource name. contentLayout is not looked up: it
 * is the root itself, so contentLayout and getRoot() return the same object.
 */
package com.prisario.videoeditor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.R;

public final class SelectFolderAndMaterialLayoutBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final AppCompatImageView arrowImage;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final AppCompatTextView materialText;

    @NonNull
    public final AppCompatTextView titleText;

    private SelectFolderAndMaterialLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull Guideline guideline, @NonNull AppCompatImageView arrowImage,
            @NonNull ConstraintLayout contentLayout, @NonNull AppCompatTextView materialText,
            @NonNull AppCompatTextView titleText) {
        this.rootView = rootView;
        this.guideline = guideline;
        this.arrowImage = arrowImage;
        this.contentLayout = contentLayout;
        this.materialText = materialText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectFolderAndMaterialLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The guideline id is read from the imported com.google.android.material.R class,
            // while the lookups below spell out media.moviestudio.video.maker.R; the class that
            // supplies each id decides which view under rootView is matched.
            id = R.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = media.moviestudio.video.maker.R.id.iv_ratio_arrow;
            AppCompatImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
            if (arrowImage == null) {
                break missingId;
            }

            // The root is reused as contentLayout without a lookup, so this step never fails on a
            // missing id, but it throws ClassCastException if rootView is not a ConstraintLayout.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = media.moviestudio.video.maker.R.id.tv_material;
            AppCompatTextView materialText = ViewBindings.findChildViewById(rootView, id);
            if (materialText == null) {
                break missingId;
            }

            id = media.moviestudio.video.maker.R.id.tv_title;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            return new SelectFolderAndMaterialLayoutBinding((ConstraintLayout) rootView, guideline,
                    arrowImage, contentLayout, materialText, titleText);
        }
        // id holds the first id whose lookup returned null, in the order guideline, arrow,
        // material text, title; for example, with the arrow absent the message names
        // iv_ratio_arrow and the two text views are never checked.
        String missingId1 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId1));
    }
}
