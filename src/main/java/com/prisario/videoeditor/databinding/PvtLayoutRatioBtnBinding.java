/*
 * Binds one button layout whose LinearLayout root holds an image view and a text view, found by
 * R.id.btn_icon and R.id.btn_name; PvtLayoutRatioBinding builds one of these for each of its
 * buttons.
 */
package com.prisario.videoeditor.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import media.moviestudio.video.maker.R;

public final class PvtLayoutRatioBtnBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final TextView name;

    private PvtLayoutRatioBtnBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatImageView icon, @NonNull TextView name) {
        this.rootView = rootView;
        this.icon = icon;
        this.name = name;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PvtLayoutRatioBtnBinding bind(@NonNull View rootView) {
        int id;
        // Labelled block: any failed lookup breaks out with id still set to the missing view, so
        // the code after the block can name it; the icon is checked before the name, so btn_icon
        // is reported when both are absent.
        missingId:
        {
            id = R.id.btn_icon;
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.btn_name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after both lookups succeed, so a root of
            // another type throws ClassCastException here.
            return new PvtLayoutRatioBtnBinding((LinearLayout) rootView, icon, name);
        }
        String missingId1 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId1));
    }
}
