/*
 * Wraps the inflated trim details layout and holds typed references to its
 * TranslucentBarLinearLayout root, a toolbar, a view pager with its tab layout, a GL texture
 * preview, play and time buttons, an export label and a banner container. The inflate overloads
 * build the tree from R.layout.activity_video_trim_details_layout and delegate to bind. bind
 * resolves each required child in order and throws at the first one that is missing, so a
 * constructed instance has every field set and non-null. As in the speed binding, the root is
 * stored both privately for getRoot and publicly as contentRoot.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.adv.BannerAdsContainer;
import com.prisario.mediasdk.view.VideoGLTextureView;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.CustomViewPager;
import com.prisario.videoeditor.view.ToastDisableTabLayout;
import com.welmerix.common.view.translucent.TranslucentBarLinearLayout;

import media.moviestudio.video.maker.R;

public final class ActivityVideoTrimDetailsLayoutBinding implements ViewBinding {
    @NonNull
    private final TranslucentBarLinearLayout root;
    @NonNull
    public final CustomToolbarLayout toolbar;
    @NonNull
    public final CustomViewPager customViewPager;
    @NonNull
    public final AppCompatImageView ivPlay;
    @NonNull
    public final BannerAdsContainer mainAdvBannerLayout;
    /**
     * Typed as VideoGLTextureView here, while the reverse binding binds the same R.id.mediaPreview
     * as a MediaPreviewView. Each binding's type has to match the view that its own layout
     * declares under that id.
     */
    @NonNull
    public final VideoGLTextureView mediaPreview;
    /**
     * The root view itself, cast in bind, so it is the same object getRoot returns.
     */
    @NonNull
    public final TranslucentBarLinearLayout contentRoot;
    @NonNull
    public final TextView rlExport;
    @NonNull
    public final RelativeLayout rlToolbarLayout;
    @NonNull
    public final RelativeLayout rlVideo;
    @NonNull
    public final ToastDisableTabLayout tabLayout;
    @NonNull
    public final AppCompatImageView timeSetting;

    /**
     * Private, so bind is the only way to build an instance, once all ten child lookups and the
     * root cast have passed.
     */
    private ActivityVideoTrimDetailsLayoutBinding(@NonNull TranslucentBarLinearLayout root,
            @NonNull CustomToolbarLayout toolbar, @NonNull CustomViewPager customViewPager,
            @NonNull AppCompatImageView ivPlay, @NonNull BannerAdsContainer mainAdvBannerLayout,
            @NonNull VideoGLTextureView mediaPreview, @NonNull TranslucentBarLinearLayout contentRoot,
            @NonNull TextView rlExport, @NonNull RelativeLayout rlToolbarLayout, @NonNull RelativeLayout rlVideo,
            @NonNull ToastDisableTabLayout tabLayout, @NonNull AppCompatImageView timeSetting) {
        this.root = root;
        this.toolbar = toolbar;
        this.customViewPager = customViewPager;
        this.ivPlay = ivPlay;
        this.mainAdvBannerLayout = mainAdvBannerLayout;
        this.mediaPreview = mediaPreview;
        this.contentRoot = contentRoot;
        this.rlExport = rlExport;
        this.rlToolbarLayout = rlToolbarLayout;
        this.rlVideo = rlVideo;
        this.tabLayout = tabLayout;
        this.timeSetting = timeSetting;
    }

    @Override
    @NonNull
    public TranslucentBarLinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityVideoTrimDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflated root has no parent layout params and is attached to
        // nothing.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVideoTrimDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false so the returned view is the layout root, and the
        // parent only supplies layout params. If attachToParent is true, parent must be non-null
        // for addView below.
        View root = inflater.inflate(R.layout.activity_video_trim_details_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVideoTrimDetailsLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before the lookup, so on a break id holds the first missing view's id
        // and control jumps to the throw after the block.
        missingId:
        {
            id = R.id.custom_toolbar_layout;
            CustomToolbarLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.custom_view_pager;
            CustomViewPager customViewPager = ViewBindings.findChildViewById(rootView, id);
            if (customViewPager == null) {
                break missingId;
            }

            id = R.id.iv_play;
            AppCompatImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
            if (ivPlay == null) {
                break missingId;
            }

            id = R.id.main_adv_banner_layout;
            BannerAdsContainer mainAdvBannerLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainAdvBannerLayout == null) {
                break missingId;
            }

            id = R.id.mediaPreview;
            VideoGLTextureView mediaPreview = ViewBindings.findChildViewById(rootView, id);
            if (mediaPreview == null) {
                break missingId;
            }

            // Cast before the rl_exprot lookup. A root of another type throws ClassCastException
            // here, hiding any later missing ids.
            TranslucentBarLinearLayout contentRoot = (TranslucentBarLinearLayout) rootView;

            // The id stays rl_exprot as declared in the layout; the field name only affects the
            // Java side.
            id = R.id.rl_exprot;
            TextView rlExport = ViewBindings.findChildViewById(rootView, id);
            if (rlExport == null) {
                break missingId;
            }

            id = R.id.rl_toolbar_layout;
            RelativeLayout rlToolbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (rlToolbarLayout == null) {
                break missingId;
            }

            id = R.id.rl_video;
            RelativeLayout rlVideo = ViewBindings.findChildViewById(rootView, id);
            if (rlVideo == null) {
                break missingId;
            }

            id = R.id.tablayout;
            ToastDisableTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.time_setting;
            AppCompatImageView timeSetting = ViewBindings.findChildViewById(rootView, id);
            if (timeSetting == null) {
                break missingId;
            }

            // Reached only when every lookup returned a view; the repeated cast gives the same
            // object that contentRoot already holds.
            return new ActivityVideoTrimDetailsLayoutBinding((TranslucentBarLinearLayout) rootView, toolbar,
                    customViewPager, ivPlay, mainAdvBannerLayout, mediaPreview, contentRoot, rlExport,
                    rlToolbarLayout, rlVideo, tabLayout, timeSetting);
        }
        // Example: if tablayout is missing, the eight earlier lookups pass and id holds
        // R.id.tablayout, so the message ends with a name of the form package:id/tablayout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
