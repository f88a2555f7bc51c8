/*
 * Binds videotrim_one_fragment_layout, a RelativeLayout root holding one required VideoTrimView.
 * The inflate overloads load the layout without attaching it during inflation, add it to the
 * parent only on request, and hand it to bind. bind either builds the binding or throws naming the
 * missing id.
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

import com.prisario.videoeditor.view.VideoTrimView;

import media.moviestudio.video.maker.R;

public final class VideotrimOneFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final VideoTrimView videoTrimView;

  private VideotrimOneFragmentLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull VideoTrimView videoTrimView) {
    this.rootView = rootView;
    this.videoTrimView = videoTrimView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideotrimOneFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so no container is involved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideotrimOneFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // root remains the inflated RelativeLayout rather than the parent, which is the view bind
    // expects.
    View root = inflater.inflate(R.layout.videotrim_one_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideotrimOneFragmentLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // If video_trim_view is absent, the break leads to the exception below; the root is cast
      // only after the child is found.
      VideoTrimView videoTrimView = ViewBindings.findChildViewById(rootView, R.id.video_trim_view);
      if (videoTrimView == null) {
        id = R.id.video_trim_view;
        break missingId;
      }

      return new VideotrimOneFragmentLayoutBinding((RelativeLayout) rootView, videoTrimView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
