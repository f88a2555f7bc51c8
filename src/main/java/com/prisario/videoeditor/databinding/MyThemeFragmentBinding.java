/*
 * Binds the my_theme_fragment layout, whose root is a SwipeRefreshLayout, to typed fields for a
 * delete button, an empty-state tip, an image, a text and an EmptyRecyclerView. inflate builds the
 * tree and passes its root to bind. bind finds each child by id and wraps the results, or throws a
 * NullPointerException naming the first missing id. The swipeRefresh field and getRoot both refer
 * to the root view itself, not a child.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.recyclerview.EmptyRecyclerView;

import media.moviestudio.video.maker.R;

public final class MyThemeFragmentBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootLayout;

  @NonNull
  public final FrameLayout deleteButton;

  @NonNull
  public final RelativeLayout noDataTip;

  @NonNull
  public final AppCompatImageView noVideo;

  @NonNull
  public final TextView okTxt;

  @NonNull
  public final EmptyRecyclerView recyclerView;

  /**
   * This is the same object as rootLayout: bind fills it with the root itself rather than a
   * looked-up child.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private MyThemeFragmentBinding(@NonNull SwipeRefreshLayout rootLayout,
      @NonNull FrameLayout deleteButton, @NonNull RelativeLayout noDataTip,
      @NonNull AppCompatImageView noVideo, @NonNull TextView okTxt,
      @NonNull EmptyRecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootLayout = rootLayout;
    this.deleteButton = deleteButton;
    this.noDataTip = noDataTip;
    this.noVideo = noVideo;
    this.okTxt = okTxt;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MyThemeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added manually, so that root is the SwipeRefreshLayout and not
    // parent. Passing attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.my_theme_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyThemeFragmentBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be named in the exception.
    int id;
    // Any break from this block skips the constructor call and falls through to the exception
    // below. Lookups stop at the first missing id.
    missingId: {
      id = R.id.delete_button;
      FrameLayout deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.no_data_tip;
      RelativeLayout noDataTip = ViewBindings.findChildViewById(rootView, id);
      if (noDataTip == null) {
        break missingId;
      }

      id = R.id.no_video;
      AppCompatImageView noVideo = ViewBindings.findChildViewById(rootView, id);
      if (noVideo == null) {
        break missingId;
      }

      id = R.id.ok_txt;
      TextView okTxt = ViewBindings.findChildViewById(rootView, id);
      if (okTxt == null) {
        break missingId;
      }

      // The resource id is recyclerview, while the field is named recyclerView. The view must be
      // an EmptyRecyclerView, or the assignment throws ClassCastException.
      id = R.id.recyclerview;
      EmptyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // No lookup happens here: the root is cast directly, so this step never breaks out of the
      // block. A root of any other type throws ClassCastException instead.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      return new MyThemeFragmentBinding((SwipeRefreshLayout) rootView, deleteButton, noDataTip,
          noVideo, okTxt, recyclerView, swipeRefresh);
    }
    // Reached only after a break. getResourceName turns the failing id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
