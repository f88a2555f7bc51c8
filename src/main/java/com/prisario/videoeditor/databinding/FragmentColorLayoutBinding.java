/*
 * Wraps the fragment_color_layout tree: a RelativeLayout root with a ColorPickerView and a
 * CircleRelativeLayout child. inflate creates the root unattached, attaches it when asked, and
 * calls bind. bind finds both children by id and throws NullPointerException naming the first
 * missing one.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.CircleRelativeLayout;
import com.prisario.videoeditor.view.seekbar.ColorPickerView;

import media.moviestudio.video.maker.R;

public final class FragmentColorLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ColorPickerView colorPickView;

    @NonNull
    public final CircleRelativeLayout rlColor;

    private FragmentColorLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull ColorPickerView colorPickView, @NonNull CircleRelativeLayout rlColor) {
        this.rootView = rootView;
        this.colorPickView = colorPickView;
        this.rlColor = rlColor;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentColorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means no parent layout params and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentColorLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the layout's root, not the parent.
        View root = inflater.inflate(R.layout.fragment_color_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentColorLayoutBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one breaks out with its id.
        int id;
        // Control leaves this block only through the return or a break, so the lines after it
        // handle a failed lookup.
        missingId: {
            id = R.id.color_pick_view;
            ColorPickerView colorPickView = ViewBindings.findChildViewById(rootView, id);
            if (colorPickView == null) {
                break missingId;
            }

            id = R.id.rl_color;
            // The view found under rl_color must be a CircleRelativeLayout, or this assignment
            // throws ClassCastException.
            CircleRelativeLayout rlColor = ViewBindings.findChildViewById(rootView, id);
            if (rlColor == null) {
                break missingId;
            }

            // The root is cast only after both lookups succeed, so a root that is not a
            // RelativeLayout throws ClassCastException here.
            return new FragmentColorLayoutBinding((RelativeLayout) rootView, colorPickView,
                    rlColor);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
