/*
 * Binds the fragment_music_center layout, whose ConstraintLayout root holds twenty-five required
 * children: three SquareImageView, ten AppCompatImageView, four AppCompatTextView, one TextView
 * and one each of AppBarLayout, CollapsingToolbarLayout, Toolbar, AppCompatEditText, FrameLayout,
 * LinearLayout and RecyclerView. The two inflate overloads both end in bind, which checks every
 * child id in turn before the private constructor stores the views in final fields. A caller
 * therefore gets either a binding with every reference set or an exception naming the first id the
 * tree lacks.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.welmerix.common.view.square.SquareImageView;

import media.moviestudio.video.maker.R;

public final class FragmentMusicCenterBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatImageView btnMusicDelete;

  @NonNull
  public final AppCompatImageView btnMusicSearch;

  @NonNull
  public final AppCompatImageView btnMusicSearchClose;

  @NonNull
  public final CollapsingToolbarLayout collapsingtoolbar;

  @NonNull
  public final AppCompatEditText etSearch;

  @NonNull
  public final FrameLayout flContainner;

  @NonNull
  public final AppCompatImageView iconFavorite;

  @NonNull
  public final AppCompatImageView iconLocal;

  @NonNull
  public final AppCompatImageView iconRecent;

  /**
   * ivFavorite, ivLocal and ivRecent are typed as SquareImageView from a separate library, so the
   * layout must declare that class or a subclass under these ids for the lookups in bind to
   * succeed.
   */
  @NonNull
  public final SquareImageView ivFavorite;

  @NonNull
  public final SquareImageView ivLocal;

  @NonNull
  public final AppCompatImageView ivMusicIcon;

  @NonNull
  public final AppCompatImageView ivOriginSound;

  @NonNull
  public final SquareImageView ivRecent;

  @NonNull
  public final AppCompatImageView ivSortMenu;

  @NonNull
  public final LinearLayout layoutSearch;

  /**
   * llChooseMusic is typed as AppCompatImageView, not a layout class; a ViewGroup under
   * ll_choose_music would make bind throw ClassCastException.
   */
  @NonNull
  public final AppCompatImageView llChooseMusic;

  @NonNull
  public final RecyclerView musicTypeRecyclerview;

  @NonNull
  public final AppCompatTextView textFavorite;

  @NonNull
  public final AppCompatTextView textLocal;

  @NonNull
  public final AppCompatTextView textRecent;

  @NonNull
  public final Toolbar toolbar;

  /**
   * tvMusicName is a plain TextView while the other labels are AppCompatTextView. Since
   * AppCompatTextView extends TextView, either class in the layout satisfies this field, but a
   * plain TextView would not satisfy the others.
   */
  @NonNull
  public final TextView tvMusicName;

  @NonNull
  public final AppCompatTextView tvOnlineTitle;

  /**
   * Private, so bindings are only created through bind after all twenty-five lookups succeed; the
   * parameter order matches the argument order at the single call site.
   */
  private FragmentMusicCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AppCompatImageView btnMusicDelete,
      @NonNull AppCompatImageView btnMusicSearch, @NonNull AppCompatImageView btnMusicSearchClose,
      @NonNull CollapsingToolbarLayout collapsingtoolbar, @NonNull AppCompatEditText etSearch,
      @NonNull FrameLayout flContainner, @NonNull AppCompatImageView iconFavorite,
      @NonNull AppCompatImageView iconLocal, @NonNull AppCompatImageView iconRecent,
      @NonNull SquareImageView ivFavorite, @NonNull SquareImageView ivLocal,
      @NonNull AppCompatImageView ivMusicIcon, @NonNull AppCompatImageView ivOriginSound,
      @NonNull SquareImageView ivRecent, @NonNull AppCompatImageView ivSortMenu,
      @NonNull LinearLayout layoutSearch, @NonNull AppCompatImageView llChooseMusic,
      @NonNull RecyclerView musicTypeRecyclerview, @NonNull AppCompatTextView textFavorite,
      @NonNull AppCompatTextView textLocal, @NonNull AppCompatTextView textRecent,
      @NonNull Toolbar toolbar, @NonNull TextView tvMusicName,
      @NonNull AppCompatTextView tvOnlineTitle) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnMusicDelete = btnMusicDelete;
    this.btnMusicSearch = btnMusicSearch;
    this.btnMusicSearchClose = btnMusicSearchClose;
    this.collapsingtoolbar = collapsingtoolbar;
    this.etSearch = etSearch;
    this.flContainner = flContainner;
    this.iconFavorite = iconFavorite;
    this.iconLocal = iconLocal;
    this.iconRecent = iconRecent;
    this.ivFavorite = ivFavorite;
    this.ivLocal = ivLocal;
    this.ivMusicIcon = ivMusicIcon;
    this.ivOriginSound = ivOriginSound;
    this.ivRecent = ivRecent;
    this.ivSortMenu = ivSortMenu;
    this.layoutSearch = layoutSearch;
    this.llChooseMusic = llChooseMusic;
    this.musicTypeRecyclerview = musicTypeRecyclerview;
    this.textFavorite = textFavorite;
    this.textLocal = textLocal;
    this.textRecent = textRecent;
    this.toolbar = toolbar;
    this.tvMusicName = tvMusicName;
    this.tvOnlineTitle = tvOnlineTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent means the root gets no parent-derived layout params and attaching is skipped, so
   * the caller must add getRoot to a container itself.
   */
  @NonNull
  public static FragmentMusicCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMusicCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own ConstraintLayout root, which bind
    // casts; with true the inflater would return parent instead. parent still supplies layout
    // params, and the manual addView means attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_music_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicCenterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Ids are checked in alphabetical order, and each failure breaks out of this block with id
    // still set, so the throw below names the first missing one. For example, a layout lacking
    // both et_search and toolbar reports et_search, and toolbar is never looked up.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btn_music_delete;
      AppCompatImageView btnMusicDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnMusicDelete == null) {
        break missingId;
      }

      id = R.id.btn_music_search;
      AppCompatImageView btnMusicSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnMusicSearch == null) {
        break missingId;
      }

      id = R.id.btn_music_search_close;
      AppCompatImageView btnMusicSearchClose = ViewBindings.findChildViewById(rootView, id);
      if (btnMusicSearchClose == null) {
        break missingId;
      }

      id = R.id.collapsingtoolbar;
      // Each lookup assigns through the generic findChildViewById, so the cast to the declared
      // type happens here. A view of another class under the id throws ClassCastException rather
      // than reaching the null check.
      CollapsingToolbarLayout collapsingtoolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingtoolbar == null) {
        break missingId;
      }

      id = R.id.et_search;
      AppCompatEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.fl_containner;
      FrameLayout flContainner = ViewBindings.findChildViewById(rootView, id);
      if (flContainner == null) {
        break missingId;
      }

      id = R.id.icon_favorite;
      AppCompatImageView iconFavorite = ViewBindings.findChildViewById(rootView, id);
      if (iconFavorite == null) {
        break missingId;
      }

      id = R.id.icon_local;
      AppCompatImageView iconLocal = ViewBindings.findChildViewById(rootView, id);
      if (iconLocal == null) {
        break missingId;
      }

      id = R.id.icon_recent;
      AppCompatImageView iconRecent = ViewBindings.findChildViewById(rootView, id);
      if (iconRecent == null) {
        break missingId;
      }

      // No lookup is optional: a null for any of the twenty-five ids, these three SquareImageView
      // ones included, aborts the binding rather than leaving a field null.
      id = R.id.iv_favorite;
      SquareImageView ivFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivFavorite == null) {
        break missingId;
      }

      id = R.id.iv_local;
      SquareImageView ivLocal = ViewBindings.findChildViewById(rootView, id);
      if (ivLocal == null) {
        break missingId;
      }

      id = R.id.iv_music_icon;
      AppCompatImageView ivMusicIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicIcon == null) {
        break missingId;
      }

      id = R.id.iv_origin_sound;
      AppCompatImageView ivOriginSound = ViewBindings.findChildViewById(rootView, id);
      if (ivOriginSound == null) {
        break missingId;
      }

      id = R.id.iv_recent;
      SquareImageView ivRecent = ViewBindings.findChildViewById(rootView, id);
      if (ivRecent == null) {
        break missingId;
      }

      id = R.id.iv_sort_menu;
      AppCompatImageView ivSortMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivSortMenu == null) {
        break missingId;
      }

      id = R.id.layout_search;
      LinearLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.ll_choose_music;
      AppCompatImageView llChooseMusic = ViewBindings.findChildViewById(rootView, id);
      if (llChooseMusic == null) {
        break missingId;
      }

      // bind only looks the list up and sets no adapter on it, so anything the list needs is
      // attached by the caller after construction.
      id = R.id.music_type_recyclerview;
      RecyclerView musicTypeRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (musicTypeRecyclerview == null) {
        break missingId;
      }

      id = R.id.text_favorite;
      AppCompatTextView textFavorite = ViewBindings.findChildViewById(rootView, id);
      if (textFavorite == null) {
        break missingId;
      }

      id = R.id.text_local;
      AppCompatTextView textLocal = ViewBindings.findChildViewById(rootView, id);
      if (textLocal == null) {
        break missingId;
      }

      id = R.id.text_recent;
      AppCompatTextView textRecent = ViewBindings.findChildViewById(rootView, id);
      if (textRecent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_music_name;
      TextView tvMusicName = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicName == null) {
        break missingId;
      }

      id = R.id.tv_online_title;
      AppCompatTextView tvOnlineTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOnlineTitle == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout comes last, so a wrong root type only surfaces after
      // every child id has been found.
      return new FragmentMusicCenterBinding((ConstraintLayout) rootView, appBarLayout, btnMusicDelete,
          btnMusicSearch, btnMusicSearchClose, collapsingtoolbar, etSearch, flContainner,
          iconFavorite, iconLocal, iconRecent, ivFavorite, ivLocal, ivMusicIcon, ivOriginSound,
          ivRecent, ivSortMenu, layoutSearch, llChooseMusic, musicTypeRecyclerview, textFavorite,
          textLocal, textRecent, toolbar, tvMusicName, tvOnlineTitle);
    }
    // getResourceName turns the failing integer id into a name like package:id/et_search, and
    // concat appends it to the fixed prefix. A numeric id with no resource entry would make
    // getResourceName itself throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
