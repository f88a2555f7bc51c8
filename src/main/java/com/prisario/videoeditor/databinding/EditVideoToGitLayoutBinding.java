/*
 * Wraps the edit_video_to_git_layout view tree and holds typed, final references to its root and
 * nine required child views. Callers either use inflate, or call bind directly on a root that was
 * inflated elsewhere. inflate builds the layout without attaching it, adds it to the parent by
 * hand if asked, and then hands it to bind. bind finds each child by id in a fixed order and
 * throws NullPointerException naming the first id it cannot find. Only when all nine are found
 * does bind call the private constructor.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.adv.BannerAdsContainer;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.VideoTrimView;
import com.welmerix.common.view.translucent.TranslucentBarLinearLayout;

import media.moviestudio.video.maker.R;

public final class EditVideoToGitLayoutBinding implements ViewBinding {
    /**
     * Private and exposed only through getRoot, typed as the layout's root class so callers need
     * no cast.
     */
    @NonNull
    private final TranslucentBarLinearLayout rootView;

    @NonNull
    public final CustomToolbarLayout customToolbarLayout;

    @NonNull
    public final FrameLayout flPlay;

    @NonNull
    public final BannerAdsContainer mainAdvBannerLayout;

    @NonNull
    public final AppCompatImageView playContrl;

    /**
     * Bound as a TextView; if the view with id rl_exprot is some other type in the layout, the
     * assignment in bind throws ClassCastException rather than the missing-view error.
     */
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

    private EditVideoToGitLayoutBinding(@NonNull TranslucentBarLinearLayout rootView,
            @NonNull CustomToolbarLayout customToolbarLayout, @NonNull FrameLayout flPlay,
            @NonNull BannerAdsContainer mainAdvBannerLayout, @NonNull AppCompatImageView playContrl,
            @NonNull TextView rlExprot, @NonNull RelativeLayout rlToolbarLayout,
            @NonNull RelativeLayout rlVideo, @NonNull AppCompatImageView timeSetting,
            @NonNull VideoTrimView videoTrimView) {
        this.rootView = rootView;
        this.customToolbarLayout = customToolbarLayout;
        this.flPlay = flPlay;
        this.mainAdvBannerLayout = mainAdvBannerLayout;
        this.playContrl = playContrl;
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
    public static EditVideoToGitLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root is built without parent layout params and is never
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditVideoToGitLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes inflate return the layout's own top view instead
        // of the parent, which bind needs; the parent, if any, only supplies layout params.
        View root = inflater.inflate(R.layout.edit_video_to_git_layout, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditVideoToGitLayoutBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one breaks out with its id.
        int id;
        // The block is left only by the final return or a break, so the code after it runs only
        // when a lookup failed.
        missingId: {
            id = R.id.custom_toolbar_layout;
            CustomToolbarLayout customToolbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (customToolbarLayout == null) {
                break missingId;
            }

            id = R.id.fl_play;
            FrameLayout flPlay = ViewBindings.findChildViewById(rootView, id);
            if (flPlay == null) {
                break missingId;
            }

            id = R.id.main_adv_banner_layout;
            BannerAdsContainer mainAdvBannerLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainAdvBannerLayout == null) {
                break missingId;
            }

            id = R.id.play_contrl;
            AppCompatImageView playContrl = ViewBindings.findChildViewById(rootView, id);
            if (playContrl == null) {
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

            // The root cast runs only after all nine lookups succeed; a root of another class
            // throws ClassCastException here.
            return new EditVideoToGitLayoutBinding((TranslucentBarLinearLayout) rootView,
                    customToolbarLayout, flPlay, mainAdvBannerLayout, playContrl, rlExprot,
                    rlToolbarLayout, rlVideo, timeSetting, videoTrimView);
        }
        // getResourceName gives the full package:type/name form, so a missing video_trim_view
        // yields a message ending in id/video_trim_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
