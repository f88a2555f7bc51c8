/*
 * Binds one onboarding guide page built from R.layout.item_first_launch_guide_1. inflate creates
 * the LinearLayout page and passes its root to bind. bind resolves six children in order (image,
 * summary, ad container, page indicator, start button, status bar view) and throws naming the
 * first one absent.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.adv.NativeAdsContainer;
import com.prisario.videoeditor.view.RoundRectIndicatorView;

import media.moviestudio.video.maker.R;

/**
 * Views of R.layout.item_first_launch_guide_1, one guide page: picture, summary, page dots, the
 * next/start button and a native ad slot.
 */
public final class ItemFirstLaunchGuide1Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView guideImage;

    @NonNull
    public final TextView guideSummary;

    @NonNull
    public final NativeAdsContainer nativeAdsContainer;

    @NonNull
    public final RoundRectIndicatorView pagerIndicator;

    @NonNull
    public final TextView startBtn;

    @NonNull
    public final View statusBar;

    /**
     * Private: only bind creates instances, after checking that each view is present.
     */
    private ItemFirstLaunchGuide1Binding(@NonNull LinearLayout rootView, @NonNull ImageView guideImage,
                                         @NonNull TextView guideSummary, @NonNull NativeAdsContainer nativeAdsContainer,
                                         @NonNull RoundRectIndicatorView pagerIndicator, @NonNull TextView startBtn,
                                         @NonNull View statusBar) {
        this.rootView = rootView;
        this.guideImage = guideImage;
        this.guideSummary = guideSummary;
        this.nativeAdsContainer = nativeAdsContainer;
        this.pagerIndicator = pagerIndicator;
        this.startBtn = startBtn;
        this.statusBar = statusBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFirstLaunchGuide1Binding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false so inflate returns this page's root rather than parent;
        // parent only supplies the root's LayoutParams.
        View root = inflater.inflate(R.layout.item_first_launch_guide_1, parent, false);
        // attachToParent true with a null parent fails at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFirstLaunchGuide1Binding bind(@NonNull View rootView) {
        // Updated before each lookup so that, after a break, it holds the id of the view that was
        // not found.
        int id;
        // Breaking out of this labeled block skips the constructor and goes to the throw; lookups
        // stop at the first missing view, so only one is reported.
        missingId:
        {
            id = R.id.guide_image;
            ImageView guideImage = ViewBindings.findChildViewById(rootView, id);
            if (guideImage == null) {
                break missingId;
            }
            id = R.id.guide_summary;
            TextView guideSummary = ViewBindings.findChildViewById(rootView, id);
            if (guideSummary == null) {
                break missingId;
            }
            id = R.id.native_ads_container;
            // Only children are searched; the root LinearLayout itself never matches an id.
            NativeAdsContainer nativeAdsContainer = ViewBindings.findChildViewById(rootView, id);
            if (nativeAdsContainer == null) {
                break missingId;
            }
            id = R.id.pager_indicator;
            RoundRectIndicatorView pagerIndicator = ViewBindings.findChildViewById(rootView, id);
            if (pagerIndicator == null) {
                break missingId;
            }
            id = R.id.start_btn;
            TextView startBtn = ViewBindings.findChildViewById(rootView, id);
            if (startBtn == null) {
                break missingId;
            }
            id = R.id.statusBar;
            View statusBar = ViewBindings.findChildViewById(rootView, id);
            if (statusBar == null) {
                break missingId;
            }
            // Throws ClassCastException if the page root is not a LinearLayout.
            return new ItemFirstLaunchGuide1Binding((LinearLayout) rootView, guideImage, guideSummary,
                    nativeAdsContainer, pagerIndicator, startBtn, statusBar);
        }
        // Converts the integer id into its package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
