/*
 * Wraps the inflated speed screen layout, whose root is a TranslucentBarFrameLayout, and holds
 * typed references to its toolbar, speed seek bar, speed buttons, five speed text views, mute
 * switch, editable speed field and banner container. The inflate overloads build the tree from
 * R.layout.activity_video_speed_layout and delegate to bind. bind looks up each id in a fixed
 * order and throws on the first one that is missing, so every field is non-null on a constructed
 * instance. The root view is held twice: once privately for getRoot and once as the public
 * contentRoot.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.adv.BannerAdsContainer;
import com.prisario.convert.view.SpeedSeekBar;
import com.prisario.videoconvert.view.SwitchView;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.welmerix.common.view.translucent.TranslucentBarFrameLayout;

import media.moviestudio.video.maker.R;

public final class ActivityVideoSpeedLayoutBinding implements ViewBinding {
    /**
     * Same object as contentRoot; this copy backs getRoot, whose return type is narrowed to
     * TranslucentBarFrameLayout.
     */
    @NonNull
    private final TranslucentBarFrameLayout root;
    @NonNull
    public final CustomToolbarLayout toolbar;
    @NonNull
    public final TextView durationLengthTip;
    @NonNull
    public final FrameLayout flPlay;
    @NonNull
    public final AppCompatImageView imageSpeedAdd;
    @NonNull
    public final AppCompatImageView imageSpeedEdit;
    @NonNull
    public final AppCompatImageView imageSpeedReset;
    @NonNull
    public final AppCompatImageView imageSpeedSub;
    @NonNull
    public final LinearLayout layoutSpeedOverlay;
    @NonNull
    public final BannerAdsContainer mainAdvBannerLayout;
    @NonNull
    public final SwitchView muteSwitch;
    /**
     * Not a child lookup: bind casts the root view itself into this field, so it is the same view
     * getRoot returns.
     */
    @NonNull
    public final TranslucentBarFrameLayout contentRoot;
    @NonNull
    public final SpeedSeekBar speedSeekbar;
    /**
     * Bound as an EditText, not a plain TextView, so the layout must declare tv_curr_sp as an
     * EditText or a subclass for the assignment in bind to succeed.
     */
    @NonNull
    public final EditText tvCurrSp;
    @NonNull
    public final TextView tvSpeed1;
    @NonNull
    public final TextView tvSpeed2;
    @NonNull
    public final TextView tvSpeed3;
    @NonNull
    public final TextView tvSpeed4;
    @NonNull
    public final TextView tvSpeed5;

    /**
     * Private, so instances only come from bind after all fifteen child lookups and the root cast
     * have succeeded.
     */
    private ActivityVideoSpeedLayoutBinding(@NonNull TranslucentBarFrameLayout root,
            @NonNull CustomToolbarLayout toolbar, @NonNull TextView durationLengthTip, @NonNull FrameLayout flPlay,
            @NonNull AppCompatImageView imageSpeedAdd, @NonNull AppCompatImageView imageSpeedEdit,
            @NonNull AppCompatImageView imageSpeedReset, @NonNull AppCompatImageView imageSpeedSub,
            @NonNull LinearLayout layoutSpeedOverlay, @NonNull BannerAdsContainer mainAdvBannerLayout,
            @NonNull SwitchView muteSwitch, @NonNull TranslucentBarFrameLayout contentRoot,
            @NonNull SpeedSeekBar speedSeekbar, @NonNull EditText tvCurrSp, @NonNull TextView tvSpeed1,
            @NonNull TextView tvSpeed2, @NonNull TextView tvSpeed3, @NonNull TextView tvSpeed4,
            @NonNull TextView tvSpeed5) {
        this.root = root;
        this.toolbar = toolbar;
        this.durationLengthTip = durationLengthTip;
        this.flPlay = flPlay;
        this.imageSpeedAdd = imageSpeedAdd;
        this.imageSpeedEdit = imageSpeedEdit;
        this.imageSpeedReset = imageSpeedReset;
        this.imageSpeedSub = imageSpeedSub;
        this.layoutSpeedOverlay = layoutSpeedOverlay;
        this.mainAdvBannerLayout = mainAdvBannerLayout;
        this.muteSwitch = muteSwitch;
        this.contentRoot = contentRoot;
        this.speedSeekbar = speedSeekbar;
        this.tvCurrSp = tvCurrSp;
        this.tvSpeed1 = tvSpeed1;
        this.tvSpeed2 = tvSpeed2;
        this.tvSpeed3 = tvSpeed3;
        this.tvSpeed4 = tvSpeed4;
        this.tvSpeed5 = tvSpeed5;
    }

    @Override
    @NonNull
    public TranslucentBarFrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityVideoSpeedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no parent layout params and the caller must
        // attach it, for example with setContentView(getRoot()).
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVideoSpeedLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false for attach, so the returned view is the layout root itself and not the
        // parent, which only supplies layout params. The manual addView below needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_video_speed_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVideoSpeedLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: each lookup first stores its id, so a break leaves id naming the first
        // missing view and skips past the return straight to the throw.
        missingId:
        {
            // The lookups run in this fixed order, which decides which id is reported when several
            // views are missing; only the first failure is ever seen.
            id = R.id.custom_toolbar_layout;
            CustomToolbarLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.duration_length_tip;
            TextView durationLengthTip = ViewBindings.findChildViewById(rootView, id);
            if (durationLengthTip == null) {
                break missingId;
            }

            id = R.id.fl_play;
            FrameLayout flPlay = ViewBindings.findChildViewById(rootView, id);
            if (flPlay == null) {
                break missingId;
            }

            id = R.id.image_speed_add;
            AppCompatImageView imageSpeedAdd = ViewBindings.findChildViewById(rootView, id);
            if (imageSpeedAdd == null) {
                break missingId;
            }

            id = R.id.image_speed_edit;
            AppCompatImageView imageSpeedEdit = ViewBindings.findChildViewById(rootView, id);
            if (imageSpeedEdit == null) {
                break missingId;
            }

            id = R.id.image_speed_reset;
            AppCompatImageView imageSpeedReset = ViewBindings.findChildViewById(rootView, id);
            if (imageSpeedReset == null) {
                break missingId;
            }

            id = R.id.image_speed_sub;
            AppCompatImageView imageSpeedSub = ViewBindings.findChildViewById(rootView, id);
            if (imageSpeedSub == null) {
                break missingId;
            }

            id = R.id.layout_speed_overlay;
            LinearLayout layoutSpeedOverlay = ViewBindings.findChildViewById(rootView, id);
            if (layoutSpeedOverlay == null) {
                break missingId;
            }

            id = R.id.main_adv_banner_layout;
            BannerAdsContainer mainAdvBannerLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainAdvBannerLayout == null) {
                break missingId;
            }

            id = R.id.mute_switch;
            SwitchView muteSwitch = ViewBindings.findChildViewById(rootView, id);
            if (muteSwitch == null) {
                break missingId;
            }

            // The cast runs mid-sequence, before speed_seekbar is looked up. If the root is not a
            // TranslucentBarFrameLayout, a ClassCastException is thrown here, and any later
            // missing ids are never reported.
            TranslucentBarFrameLayout contentRoot = (TranslucentBarFrameLayout) rootView;

            id = R.id.speed_seekbar;
            SpeedSeekBar speedSeekbar = ViewBindings.findChildViewById(rootView, id);
            if (speedSeekbar == null) {
                break missingId;
            }

            id = R.id.tv_curr_sp;
            EditText tvCurrSp = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrSp == null) {
                break missingId;
            }

            id = R.id.tv_speed1;
            TextView tvSpeed1 = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeed1 == null) {
                break missingId;
            }

            id = R.id.tv_speed2;
            TextView tvSpeed2 = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeed2 == null) {
                break missingId;
            }

            id = R.id.tv_speed3;
            TextView tvSpeed3 = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeed3 == null) {
                break missingId;
            }

            id = R.id.tv_speed4;
            TextView tvSpeed4 = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeed4 == null) {
                break missingId;
            }

            id = R.id.tv_speed5;
            TextView tvSpeed5 = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeed5 == null) {
                break missingId;
            }

            // The root is cast again here. Since the earlier cast already succeeded, the first
            // constructor argument and contentRoot refer to the same view.
            return new ActivityVideoSpeedLayoutBinding((TranslucentBarFrameLayout) rootView, toolbar,
                    durationLengthTip, flPlay, imageSpeedAdd, imageSpeedEdit, imageSpeedReset, imageSpeedSub,
                    layoutSpeedOverlay, mainAdvBannerLayout, muteSwitch, contentRoot, speedSeekbar, tvCurrSp, tvSpeed1,
                    tvSpeed2, tvSpeed3, tvSpeed4, tvSpeed5);
        }
        // Example: if image_speed_edit is missing, the first four lookups pass and id holds
        // R.id.image_speed_edit, so the exception message ends with a resource name of the form
        // package:id/image_speed_edit.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
