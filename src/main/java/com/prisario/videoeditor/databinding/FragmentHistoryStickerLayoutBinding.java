/*
 * Binds the views of the fragment_history_sticker_layout layout: a FrameLayout root, a TextView
 * and an EmptyRecyclerView. inflate creates the tree and passes it to bind. bind resolves both
 * children by id before the private constructor stores them, so a binding never holds a null
 * child.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.recyclerview.EmptyRecyclerView;

import media.moviestudio.video.maker.R;

public final class FragmentHistoryStickerLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final EmptyRecyclerView historyList;

  private FragmentHistoryStickerLayoutBinding(@NonNull FrameLayout root,
      @NonNull TextView emptyText, @NonNull EmptyRecyclerView historyList) {
    this.root = root;
    this.emptyText = emptyText;
    this.historyList = historyList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentHistoryStickerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryStickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false. The returned view is therefore the layout's own
    // root, and parent only contributes layout params.
    View root = inflater.inflate(R.layout.fragment_history_sticker_layout, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryStickerLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one ends in an exception naming its id.
    int id;
    missingId: {
      id = R.id.empty_view;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.history_sticker_recycler;
      EmptyRecyclerView historyList = ViewBindings.findChildViewById(rootView, id);
      if (historyList == null) {
        break missingId;
      }

      // The FrameLayout cast fails with ClassCastException if the layout's root element is any
      // other type.
      return new FragmentHistoryStickerLayoutBinding((FrameLayout) rootView, emptyText, historyList
          );
    }
    // id still holds the failing lookup, empty_view or history_sticker_recycler, because each step
    // sets id before searching. getResourceName returns it in package:type/entry form, ending in
    // id/empty_view for the first case.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
