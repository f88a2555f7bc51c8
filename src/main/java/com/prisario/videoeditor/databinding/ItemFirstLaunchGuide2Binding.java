/*
 * Binds R.layout.item_first_launch_guide_2, a LinearLayout page holding only a native ad container
 * and a status bar view. inflate creates the page and hands its root to bind, which looks up both
 * by id and throws naming the first one missing.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.adv.NativeAdsContainer;

import media.moviestudio.video.maker.R;

/**
 * Views of R.layout.item_first_launch_guide_2, the extra full-page native ad among the guide
 * pages.
 */
public final class ItemFirstLaunchGuide2Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final NativeAdsContainer nativeAdsContainer;

    @NonNull
    public final View statusBar;

    private ItemFirstLaunchGuide2Binding(@NonNull LinearLayout rootView,
                                         @NonNull NativeAdsContainer nativeAdsContainer, @NonNull View statusBar) {
        this.rootView = rootView;
        this.nativeAdsContainer = nativeAdsContainer;
        this.statusBar = statusBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFirstLaunchGuide2Binding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the return value as the new root; parent, if given, only shapes its
        // LayoutParams.
        View root = inflater.inflate(R.layout.item_first_launch_guide_2, parent, false);
        // parent must not be null when this is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFirstLaunchGuide2Binding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks out with id still set, so the throw reports native_ads_container if
        // that view is absent, and otherwise statusBar.
        missingId:
        {
            id = R.id.native_ads_container;
            NativeAdsContainer nativeAdsContainer = ViewBindings.findChildViewById(rootView, id);
            if (nativeAdsContainer == null) {
                break missingId;
            }
            id = R.id.statusBar;
            View statusBar = ViewBindings.findChildViewById(rootView, id);
            if (statusBar == null) {
                break missingId;
            }
            // Throws ClassCastException unless the root is a LinearLayout.
            return new ItemFirstLaunchGuide2Binding((LinearLayout) rootView, nativeAdsContainer, statusBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
