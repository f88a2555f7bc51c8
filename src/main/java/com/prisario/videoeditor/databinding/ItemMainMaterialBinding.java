/*
 * Binds R.layout.item_main_material, whose root is a SquareCornerFrameLayout holding a theme icon
 * and a type label. inflate creates the item and passes its root to bind. bind finds the two
 * children by id and exposes the root twice, as rootView and as frameContainer.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.square.SquareCornerFrameLayout;

import media.moviestudio.video.maker.R;

public final class ItemMainMaterialBinding implements ViewBinding {
    @NonNull
    private final SquareCornerFrameLayout rootView;

    @NonNull
    public final AppCompatImageView themeIcon;

    /**
     * Same object as rootView, set by casting the root rather than by a lookup.
     */
    @NonNull
    public final SquareCornerFrameLayout frameContainer;

    @NonNull
    public final TextView typeText;

    private ItemMainMaterialBinding(@NonNull SquareCornerFrameLayout rootView,
            @NonNull AppCompatImageView themeIcon, @NonNull SquareCornerFrameLayout frameContainer,
            @NonNull TextView typeText) {
        this.rootView = rootView;
        this.themeIcon = themeIcon;
        this.frameContainer = frameContainer;
        this.typeText = typeText;
    }

    @Override
    @NonNull
    public SquareCornerFrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMainMaterialBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes inflate return the item root itself; parent only supplies LayoutParams.
        View root = inflater.inflate(R.layout.item_main_material, parent, false);
        // Needs a non-null parent when true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMainMaterialBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported.
        int id;
        missingId: {
            id = R.id.iv_theme_icon;
            AppCompatImageView themeIcon = ViewBindings.findChildViewById(rootView, id);
            if (themeIcon == null) {
                break missingId;
            }

            // findChildViewById never matches the root, so the root is cast directly; id still
            // holds R.id.iv_theme_icon here, but no break can occur until tv_type sets it.
            SquareCornerFrameLayout frameContainer = (SquareCornerFrameLayout) rootView;

            id = R.id.tv_type;
            TextView typeText = ViewBindings.findChildViewById(rootView, id);
            if (typeText == null) {
                break missingId;
            }

            return new ItemMainMaterialBinding((SquareCornerFrameLayout) rootView, themeIcon,
                    frameContainer, typeText);
        }
        // Names the first missing child: iv_theme_icon if absent, otherwise tv_type.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
