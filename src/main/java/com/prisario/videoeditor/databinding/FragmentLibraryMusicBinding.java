/*
 * Binds the fragment_library_music layout: a FrameLayout root and 13 required children, among them
 * an app bar with a collapsing toolbar, an EmptyRecyclerView inside a second FrameLayout, an
 * AZSideBar and several icons, rows and texts. Both inflate overloads create the view tree and
 * delegate to bind. bind resolves the 13 ids in a fixed order and builds the binding only when
 * every one is found. A missing view instead raises an exception naming the first absent id.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.prisario.videoeditor.view.recyclerview.EmptyRecyclerView;
import com.prisario.videoeditor.view.seekbar.AZSideBar;

import media.moviestudio.video.maker.R;

public final class FragmentLibraryMusicBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final AppCompatImageView folderIcon;

  @NonNull
  public final AppCompatImageView closeMusicIcon;

  /**
   * Another FrameLayout besides the root. It is found by R.id.layout_recycler, so it is a
   * descendant and never the root itself.
   */
  @NonNull
  public final FrameLayout recyclerLayout;

  /**
   * Looked up by R.id.ll_close_orginal_audio, with the id spelled as it stands in the resources.
   * Renaming the field leaves that id untouched.
   */
  @NonNull
  public final LinearLayout closeOriginalAudioLayout;

  @NonNull
  public final LinearLayout openFolderLayout;

  @NonNull
  public final EmptyRecyclerView recyclerview;

  /**
   * Typed as AZSideBar, so the layout's sidebar element must be that class or a subclass;
   * otherwise the assignment from findChildViewById fails with ClassCastException.
   */
  @NonNull
  public final AZSideBar sideBar;

  @NonNull
  public final TextView closeTipText;

  @NonNull
  public final TextView folderText;

  @NonNull
  public final TextView dialogText;

  /**
   * Private and unchecked: only bind calls it, after confirming all 13 children are non-null.
   */
  private FragmentLibraryMusicBinding(@NonNull FrameLayout root, @NonNull AppBarLayout appBar,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull TextView emptyText,
      @NonNull AppCompatImageView folderIcon, @NonNull AppCompatImageView closeMusicIcon,
      @NonNull FrameLayout recyclerLayout, @NonNull LinearLayout closeOriginalAudioLayout,
      @NonNull LinearLayout openFolderLayout, @NonNull EmptyRecyclerView recyclerview,
      @NonNull AZSideBar sideBar, @NonNull TextView closeTipText, @NonNull TextView folderText,
      @NonNull TextView dialogText) {
    this.root = root;
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.emptyText = emptyText;
    this.folderIcon = folderIcon;
    this.closeMusicIcon = closeMusicIcon;
    this.recyclerLayout = recyclerLayout;
    this.closeOriginalAudioLayout = closeOriginalAudioLayout;
    this.openFolderLayout = openFolderLayout;
    this.recyclerview = recyclerview;
    this.sideBar = sideBar;
    this.closeTipText = closeTipText;
    this.folderText = folderText;
    this.dialogText = dialogText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentLibraryMusicBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_* attributes are ignored until a container adds the
    // view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLibraryMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given, so inflate returns this layout's root.
    // The parent still provides layout params.
    View root = inflater.inflate(R.layout.fragment_library_music, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLibraryMusicBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one ends in an exception naming its id.
    int id;
    // The 13 lookups follow the field order. For example, if app_bar_layout through ll_open_folder
    // (eight ids) are found but recyclerview is not, id holds R.id.recyclerview when the block
    // breaks, and the views found so far are discarded.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.collapsingtoolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      // Uses the same R.id.empty_view id as the history sticker binding, but only this layout's
      // tree is searched.
      id = R.id.empty_view;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.ic_folder;
      AppCompatImageView folderIcon = ViewBindings.findChildViewById(rootView, id);
      if (folderIcon == null) {
        break missingId;
      }

      id = R.id.iv_close_music;
      AppCompatImageView closeMusicIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeMusicIcon == null) {
        break missingId;
      }

      id = R.id.layout_recycler;
      FrameLayout recyclerLayout = ViewBindings.findChildViewById(rootView, id);
      if (recyclerLayout == null) {
        break missingId;
      }

      id = R.id.ll_close_orginal_audio;
      LinearLayout closeOriginalAudioLayout = ViewBindings.findChildViewById(rootView, id);
      if (closeOriginalAudioLayout == null) {
        break missingId;
      }

      id = R.id.ll_open_folder;
      LinearLayout openFolderLayout = ViewBindings.findChildViewById(rootView, id);
      if (openFolderLayout == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      EmptyRecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.sidebar;
      AZSideBar sideBar = ViewBindings.findChildViewById(rootView, id);
      if (sideBar == null) {
        break missingId;
      }

      id = R.id.tv_close_tip;
      TextView closeTipText = ViewBindings.findChildViewById(rootView, id);
      if (closeTipText == null) {
        break missingId;
      }

      id = R.id.tv_folder;
      TextView folderText = ViewBindings.findChildViewById(rootView, id);
      if (folderText == null) {
        break missingId;
      }

      id = R.id.txt_dialog;
      TextView dialogText = ViewBindings.findChildViewById(rootView, id);
      if (dialogText == null) {
        break missingId;
      }

      // Argument order must match the constructor exactly. Four TextViews, two AppCompatImageViews
      // and two LinearLayouts sit among the parameters, so a swap of same-typed views would
      // compile and bind the wrong ones. The root cast fails for any root that is not a
      // FrameLayout.
      return new FragmentLibraryMusicBinding((FrameLayout) rootView, appBar, collapsingToolbar,
          emptyText, folderIcon, closeMusicIcon, recyclerLayout, closeOriginalAudioLayout,
          openFolderLayout, recyclerview, sideBar, closeTipText, folderText, dialogText);
    }
    // The message names the first id that failed, in the package:type/entry form from
    // getResourceName, such as one ending in id/tv_close_tip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
