/*
 * Binds the video_to_mp3 layout, rooted at a TranslucentBarConstraintLayout, to eight typed child
 * fields, among them a toolbar, a RecyclerView, a BannerAdsContainer and a constraint Group.
 * Either inflate overload loads the layout without attaching it, adds it to a parent on request
 * and passes it to bind. bind resolves every child in declaration order. It either returns the
 * finished binding or throws a NullPointerException with the resource name of the first id it
 * could not find.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.adv.BannerAdsContainer;
import com.welmerix.common.view.translucent.TranslucentBarConstraintLayout;

import media.moviestudio.video.maker.R;

public final class VideoToMp3Binding implements ViewBinding {
  @NonNull
  private final TranslucentBarConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView addImage;

  @NonNull
  public final BannerAdsContainer bannerContainer;

  @NonNull
  public final AppCompatImageView noDataImage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView videoToAudioText;

  @NonNull
  public final AppCompatImageView videoToAudioImage;

  @NonNull
  public final Group videoToAudioGroup;

  private VideoToMp3Binding(@NonNull TranslucentBarConstraintLayout rootView,
      @NonNull AppCompatImageView addImage, @NonNull BannerAdsContainer bannerContainer,
      @NonNull AppCompatImageView noDataImage, @NonNull RecyclerView recyclerView,
      @NonNull Toolbar toolbar, @NonNull TextView videoToAudioText,
      @NonNull AppCompatImageView videoToAudioImage, @NonNull Group videoToAudioGroup) {
    this.rootView = rootView;
    this.addImage = addImage;
    this.bannerContainer = bannerContainer;
    this.noDataImage = noDataImage;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.videoToAudioText = videoToAudioText;
    this.videoToAudioImage = videoToAudioImage;
    this.videoToAudioGroup = videoToAudioGroup;
  }

  @Override
  @NonNull
  public TranslucentBarConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoToMp3Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoToMp3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation so the method can always return the
    // inflated root; parent must be non-null when it is true.
    View root = inflater.inflate(R.layout.video_to_mp3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoToMp3Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      AppCompatImageView addImage = ViewBindings.findChildViewById(rootView, R.id.iv_add);
      if (addImage == null) {
        id = R.id.iv_add;
        break missingId;
      }

      // The banner container is a required child like the others: if main_adv_banner_layout is
      // absent from the inflated tree, bind throws instead of leaving the field null.
      BannerAdsContainer bannerContainer = ViewBindings.findChildViewById(rootView, R.id.main_adv_banner_layout);
      if (bannerContainer == null) {
        id = R.id.main_adv_banner_layout;
        break missingId;
      }

      AppCompatImageView noDataImage = ViewBindings.findChildViewById(rootView, R.id.no_data_image);
      if (noDataImage == null) {
        id = R.id.no_data_image;
        break missingId;
      }

      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler);
      if (recyclerView == null) {
        id = R.id.recycler;
        break missingId;
      }

      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }

      TextView videoToAudioText = ViewBindings.findChildViewById(rootView, R.id.tv_video_to_audio);
      if (videoToAudioText == null) {
        id = R.id.tv_video_to_audio;
        break missingId;
      }

      AppCompatImageView videoToAudioImage = ViewBindings.findChildViewById(rootView, R.id.video_to_audio);
      if (videoToAudioImage == null) {
        id = R.id.video_to_audio;
        break missingId;
      }

      // A Group is found by id like any other child, so it too must sit below the root for the
      // lookup to succeed.
      Group videoToAudioGroup = ViewBindings.findChildViewById(rootView, R.id.video_to_audio_group);
      if (videoToAudioGroup == null) {
        id = R.id.video_to_audio_group;
        break missingId;
      }

      // All eight lookups have succeeded by this point, so every public field is non-null as
      // annotated; the root cast requires a TranslucentBarConstraintLayout.
      return new VideoToMp3Binding((TranslucentBarConstraintLayout) rootView, addImage,
          bannerContainer, noDataImage, recyclerView, toolbar, videoToAudioText, videoToAudioImage,
          videoToAudioGroup);
    }
    // id holds whichever id triggered the break, and getResourceName turns it into a readable name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
