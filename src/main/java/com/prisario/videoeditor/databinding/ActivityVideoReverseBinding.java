/*
 * Wraps the inflated reverse screen layout and holds typed references to its root LinearLayout and
 * eight child views, so callers don't have to repeat findViewById lookups. Both inflate overloads
 * build the tree from R.layout.activity_video_reverse and pass it to bind. bind either resolves
 * every required child or throws, so each public field is set once and is non-null on any instance
 * that exists.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.VideoTrimView;

import media.moviestudio.video.maker.R;

public final class ActivityVideoReverseBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final CustomToolbarLayout toolbar;
    @NonNull
    public final MediaPreviewView mediaPreview;
    @NonNull
    public final TextView okText;
    @NonNull
    public final AppCompatImageView playControl;
    @NonNull
    public final RelativeLayout rlOk;
    @NonNull
    public final RelativeLayout rlVideo;
    @NonNull
    public final AppCompatImageView timeSetting;
    @NonNull
    public final VideoTrimView videoTrimView;

    /**
     * Private, so bind is the only way to get an instance, and it calls this only after every
     * lookup has succeeded.
     */
    private ActivityVideoReverseBinding(@NonNull LinearLayout root, @NonNull CustomToolbarLayout toolbar,
            @NonNull MediaPreviewView mediaPreview, @NonNull TextView okText,
            @NonNull AppCompatImageView playControl, @NonNull RelativeLayout rlOk, @NonNull RelativeLayout rlVideo,
            @NonNull AppCompatImageView timeSetting, @NonNull VideoTrimView videoTrimView) {
        this.root = root;
        this.toolbar = toolbar;
        this.mediaPreview = mediaPreview;
        this.okText = okText;
        this.playControl = playControl;
        this.rlOk = rlOk;
        this.rlVideo = rlVideo;
        this.timeSetting = timeSetting;
        this.videoTrimView = videoTrimView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityVideoReverseBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflated root gets no layout params from a parent and is attached
        // to nothing, so the caller must attach it, for example with setContentView(getRoot()).
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVideoReverseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attach set to false, so the returned view is the layout root and
        // not the parent, while the parent still supplies the root's layout params. When
        // attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.activity_video_reverse, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVideoReverseBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: each step stores its id before the lookup, so a break leaves id naming
        // the first missing view and jumps past the return to the throw below.
        missingId:
        {
            id = R.id.custom_toolbar_layout;
            CustomToolbarLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.mediaPreview;
            MediaPreviewView mediaPreview = ViewBindings.findChildViewById(rootView, id);
            if (mediaPreview == null) {
                break missingId;
            }

            id = R.id.ok_txt;
            TextView okText = ViewBindings.findChildViewById(rootView, id);
            if (okText == null) {
                break missingId;
            }

            id = R.id.play_contrl;
            AppCompatImageView playControl = ViewBindings.findChildViewById(rootView, id);
            if (playControl == null) {
                break missingId;
            }

            id = R.id.rl_ok;
            RelativeLayout rlOk = ViewBindings.findChildViewById(rootView, id);
            if (rlOk == null) {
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

            // Reached only when all eight lookups found a view. The cast throws ClassCastException
            // if the layout root is not a LinearLayout.
            return new ActivityVideoReverseBinding((LinearLayout) rootView, toolbar, mediaPreview, okText,
                    playControl, rlOk, rlVideo, timeSetting, videoTrimView);
        }
        // Example: if ok_txt is absent, toolbar and mediaPreview pass and id holds R.id.ok_txt, so
        // the message ends with a name of the form package:id/ok_txt. Later lookups are never
        // tried, so only the first missing id is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
