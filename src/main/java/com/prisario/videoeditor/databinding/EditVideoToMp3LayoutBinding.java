/*
 * Wraps the edit_video_to_mp3_layout view tree, holding typed final references to its root and
 * nine required children, among them a VideoGLTextureView preview and a VideoTrimView. inflate
 * builds the layout unattached, adds it to the parent when asked, and passes it to bind; bind can
 * also be called on a root inflated elsewhere. bind resolves the children by id in a fixed order
 * and throws NullPointerException naming the first id absent from the tree. The private
 * constructor runs only once all nine are found.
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
import com.prisario.videoeditor.view.VideoTrimView;
import com.welmerix.common.view.translucent.TranslucentBarLinearLayout;

import media.moviestudio.video.maker.R;

public final class EditVideoToMp3LayoutBinding implements ViewBinding {
    /**
     * Only reachable through getRoot, which returns it as a TranslucentBarLinearLayout.
     */
    @NonNull
    private final TranslucentBarLinearLayout rootView;

    @NonNull
    public final CustomToolbarLayout customToolbarLayout;

    @NonNull
    public final BannerAdsContainer mainAdvBannerLayout;

    @NonNull
    public final VideoGLTextureView mediaPreview;

    /**
     * Filled from the view with id play_contrl; the field name differs from the id, so search for
     * play_contrl when changing the layout.
     */
    @NonNull
    public final AppCompatImageView playControl;

    @NonNull
    public final TextView rlExprot;

    @NonNull
    public final RelativeLayout rlToolbarLayout;

    @NonNull
    public final RelativeLayout rlVideo;

    @NonNull
    public final AppCompatImageView timeSetting;

    @NonNull
    public final VideoTrimView videoTrimView;

    private EditVideoToMp3LayoutBinding(@NonNull TranslucentBarLinearLayout rootView,
            @NonNull CustomToolbarLayout customToolbarLayout,
            @NonNull BannerAdsContainer mainAdvBannerLayout, @NonNull VideoGLTextureView mediaPreview,
            @NonNull AppCompatImageView playControl, @NonNull TextView rlExprot,
            @NonNull RelativeLayout rlToolbarLayout, @NonNull RelativeLayout rlVideo,
            @NonNull AppCompatImageView timeSetting, @NonNull VideoTrimView videoTrimView) {
        this.rootView = rootView;
        this.customToolbarLayout = customToolbarLayout;
        this.mainAdvBannerLayout = mainAdvBannerLayout;
        this.mediaPreview = mediaPreview;
        this.playControl = playControl;
        this.rlExprot = rlExprot;
        this.rlToolbarLayout = rlToolbarLayout;
        this.rlVideo = rlVideo;
        this.timeSetting = timeSetting;
        this.videoTrimView = videoTrimView;
    }

    @Override
    @NonNull
    public TranslucentBarLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditVideoToMp3LayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent: no parent layout params are applied and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditVideoToMp3LayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here so inflate returns the inflated top view that bind
        // expects, not the parent.
        View root = inflater.inflate(R.layout.edit_video_to_mp3_layout, parent, false);
        if (attachToParent) {
            // parent is dereferenced without a check, so attachToParent true requires a non-null
            // parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditVideoToMp3LayoutBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one breaks out with its id.
        int id;
        // Falling out of this block is impossible except by break, so reaching the lines after it
        // means some lookup returned null.
        missingId: {
            id = R.id.custom_toolbar_layout;
            CustomToolbarLayout customToolbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (customToolbarLayout == null) {
                break missingId;
            }

            id = R.id.main_adv_banner_layout;
            BannerAdsContainer mainAdvBannerLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainAdvBannerLayout == null) {
                break missingId;
            }

            id = R.id.mediaPreview;
            // A child whose class differs from VideoGLTextureView throws ClassCastException on
            // this assignment, not the missing-view error.
            VideoGLTextureView mediaPreview = ViewBindings.findChildViewById(rootView, id);
            if (mediaPreview == null) {
                break missingId;
            }

            id = R.id.play_contrl;
            AppCompatImageView playControl = ViewBindings.findChildViewById(rootView, id);
            if (playControl == null) {
                break missingId;
            }

            id = R.id.rl_exprot;
            TextView rlExprot = ViewBindings.findChildViewById(rootView, id);
            if (rlExprot == null) {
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

            id = R.id.time_setting;
            AppCompatImageView timeSetting = ViewBindings.findChildViewById(rootView, id);
            if (timeSetting == null) {
                break missingId;
            }

            id = R.id.video_trim_view;
            VideoTrimView videoTrimView = ViewBindings.findChildViewById(rootView, id);
            if (videoTrimView == null) {
                break missingId;
            }

            // Casting rootView happens last; a root that is not a TranslucentBarLinearLayout
            // throws ClassCastException once all children are found.
            return new EditVideoToMp3LayoutBinding((TranslucentBarLinearLayout) rootView,
                    customToolbarLayout, mainAdvBannerLayout, mediaPreview, playControl, rlExprot,
                    rlToolbarLayout, rlVideo, timeSetting, videoTrimView);
        }
        // The int id is turned into its package:type/name resource name, so an absent mediaPreview
        // reports a name ending in id/mediaPreview.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
