/*
 * Wraps the views of R.layout.item_audio_layout, a ConstraintLayout row for an audio item: preview
 * picture, name, size, duration, a seekbar with current and max time, and checkbox, more and share
 * buttons. inflate builds the row and passes its root to bind. bind looks up twelve children by id
 * in a fixed order and throws on the first one that is absent. containerLayout is not looked up:
 * it is the root itself, so rootView and containerLayout refer to the same object.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.ImageView.SquareAngleImageView;

import media.moviestudio.video.maker.R;

public final class ItemAudioLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View audioBackground;

    @NonNull
    public final AppCompatImageView checkbox;

    @NonNull
    public final TextView currentTime;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final SquareAngleImageView previewImage;

    @NonNull
    public final TextView maxTime;

    @NonNull
    public final AppCompatImageView moreButton;

    @NonNull
    public final LinearLayout seekbarContainer;

    @NonNull
    public final TextView nameText;

    /**
     * Same object as rootView; bind fills it by casting the root rather than by a lookup.
     */
    @NonNull
    public final ConstraintLayout containerLayout;

    @NonNull
    public final AppCompatImageView shareButton;

    @NonNull
    public final TextView sizeText;

    @NonNull
    public final SeekBar progressBar;

    /**
     * Private, so instances come only from bind after every child has been found non-null.
     */
    private ItemAudioLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull View audioBackground, @NonNull AppCompatImageView checkbox,
            @NonNull TextView currentTime, @NonNull TextView durationText,
            @NonNull SquareAngleImageView previewImage, @NonNull TextView maxTime,
            @NonNull AppCompatImageView moreButton, @NonNull LinearLayout seekbarContainer,
            @NonNull TextView nameText, @NonNull ConstraintLayout containerLayout,
            @NonNull AppCompatImageView shareButton, @NonNull TextView sizeText,
            @NonNull SeekBar progressBar) {
        this.rootView = rootView;
        this.audioBackground = audioBackground;
        this.checkbox = checkbox;
        this.currentTime = currentTime;
        this.durationText = durationText;
        this.previewImage = previewImage;
        this.maxTime = maxTime;
        this.moreButton = moreButton;
        this.seekbarContainer = seekbarContainer;
        this.nameText = nameText;
        this.containerLayout = containerLayout;
        this.shareButton = shareButton;
        this.sizeText = sizeText;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAudioLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the row itself; parent still supplies
        // LayoutParams for the root.
        View root = inflater.inflate(R.layout.item_audio_layout, parent, false);
        // Requires a non-null parent when true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAudioLayoutBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported.
        int id;
        // Each failed lookup breaks out here with id set to that view's id, so the throw below
        // names the first missing view in this order, and later views are not checked.
        missingId: {
            id = R.id.audio_background;
            View audioBackground = ViewBindings.findChildViewById(rootView, id);
            if (audioBackground == null) {
                break missingId;
            }

            // This id comes from the AppCompat library's R class, not the app's, so the layout's
            // checkbox must carry that library id to be found.
            id = androidx.appcompat.R.id.checkbox;
            AppCompatImageView checkbox = ViewBindings.findChildViewById(rootView, id);
            if (checkbox == null) {
                break missingId;
            }

            id = R.id.current_time;
            TextView currentTime = ViewBindings.findChildViewById(rootView, id);
            if (currentTime == null) {
                break missingId;
            }

            id = R.id.duration;
            TextView durationText = ViewBindings.findChildViewById(rootView, id);
            if (durationText == null) {
                break missingId;
            }

            id = R.id.img_pre;
            SquareAngleImageView previewImage = ViewBindings.findChildViewById(rootView, id);
            if (previewImage == null) {
                break missingId;
            }

            id = R.id.max_time;
            TextView maxTime = ViewBindings.findChildViewById(rootView, id);
            if (maxTime == null) {
                break missingId;
            }

            id = R.id.more;
            AppCompatImageView moreButton = ViewBindings.findChildViewById(rootView, id);
            if (moreButton == null) {
                break missingId;
            }

            // my_seekbar is bound as a LinearLayout container; the SeekBar itself is found later
            // under skProgress.
            id = R.id.my_seekbar;
            LinearLayout seekbarContainer = ViewBindings.findChildViewById(rootView, id);
            if (seekbarContainer == null) {
                break missingId;
            }

            id = R.id.name;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            // No lookup is made here, because findChildViewById skips the root, so the root is
            // cast directly; a root that is not a ConstraintLayout throws ClassCastException, and
            // id keeps R.id.name meanwhile.
            ConstraintLayout containerLayout = (ConstraintLayout) rootView;

            id = R.id.share;
            AppCompatImageView shareButton = ViewBindings.findChildViewById(rootView, id);
            if (shareButton == null) {
                break missingId;
            }

            id = R.id.size;
            TextView sizeText = ViewBindings.findChildViewById(rootView, id);
            if (sizeText == null) {
                break missingId;
            }

            id = R.id.skProgress;
            SeekBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // rootView and containerLayout receive the same object.
            return new ItemAudioLayoutBinding((ConstraintLayout) rootView, audioBackground,
                    checkbox, currentTime, durationText, previewImage, maxTime, moreButton,
                    seekbarContainer, nameText, containerLayout, shareButton, sizeText,
                    progressBar);
        }
        // getResourceName turns the failing id into its qualified name, and itself throws if these
        // Resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
