/*
 * Binds a search layout: a ConstraintLayout root plus twenty-two descendant views, including an
 * AppBarLayout, an edit text, two FlexboxLayouts, a RecyclerView and a NativeAdsContainer. Callers
 * either inflate the layout through one of the inflate methods or pass an already inflated view to
 * bind. Both paths end in bind, which checks each required id in a fixed order. It either returns
 * a binding holding every view or throws, naming the first absent one. The fields are final and
 * set once in the private constructor, so a binding never changes which views it refers to.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.prisario.adv.NativeAdsContainer;

import media.moviestudio.video.maker.R;

public final class LayoutThemeSearchBinding implements ViewBinding {

  /**
   * Kept private and returned through getRoot; it is the same view passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * A ConstraintLayout helper Group: changing its visibility applies to every view it references,
   * so it acts as a handle over other views rather than as their container.
   */
  @NonNull
  public final Group beforeSearchRecent;

  @NonNull
  public final AppCompatImageView btnBack;

  @NonNull
  public final AppCompatImageView cleanIcon;

  @NonNull
  public final AppCompatImageView deleteIcon;

  @NonNull
  public final AppCompatEditText edSearch;

  @NonNull
  public final FrameLayout emptyContainer;

  @NonNull
  public final TextView emptyMessage;

  @NonNull
  public final LinearLayout emptyRecommend;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final NativeAdsContainer nativeAdsContainer;

  /**
   * Held alongside nativeAdsContainer as a separate reference; both must be present for bind to
   * succeed.
   */
  @NonNull
  public final FrameLayout nativeAdsContainerParent;

  @NonNull
  public final AppCompatImageView recentIcon;

  @NonNull
  public final AppCompatTextView recentLabel;

  @NonNull
  public final FlexboxLayout recommend;

  @NonNull
  public final AppCompatImageView recommendIcon;

  @NonNull
  public final AppCompatTextView recommendLabel;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final View searchBg;

  /**
   * A second ConstraintLayout nested under the root, distinct from the root field itself.
   */
  @NonNull
  public final ConstraintLayout searchGroup;

  @NonNull
  public final FlexboxLayout searchHistory;

  @NonNull
  public final AppCompatImageView searchIcon;

  /**
   * Private so that every instance comes from bind after all twenty-two lookups succeed. Several
   * parameters share a type, such as the six AppCompatImageView ones, so the argument order here
   * and in bind's call must match; a swap would still compile.
   */
  private LayoutThemeSearchBinding(@NonNull ConstraintLayout root,
      @NonNull AppBarLayout appBarLayout, @NonNull Group beforeSearchRecent,
      @NonNull AppCompatImageView btnBack, @NonNull AppCompatImageView cleanIcon,
      @NonNull AppCompatImageView deleteIcon, @NonNull AppCompatEditText edSearch,
      @NonNull FrameLayout emptyContainer, @NonNull TextView emptyMessage,
      @NonNull LinearLayout emptyRecommend, @NonNull LinearLayout emptyView,
      @NonNull NativeAdsContainer nativeAdsContainer,
      @NonNull FrameLayout nativeAdsContainerParent, @NonNull AppCompatImageView recentIcon,
      @NonNull AppCompatTextView recentLabel, @NonNull FlexboxLayout recommend,
      @NonNull AppCompatImageView recommendIcon, @NonNull AppCompatTextView recommendLabel,
      @NonNull RecyclerView recyclerview, @NonNull View searchBg,
      @NonNull ConstraintLayout searchGroup, @NonNull FlexboxLayout searchHistory,
      @NonNull AppCompatImageView searchIcon) {
    this.root = root;
    this.appBarLayout = appBarLayout;
    this.beforeSearchRecent = beforeSearchRecent;
    this.btnBack = btnBack;
    this.cleanIcon = cleanIcon;
    this.deleteIcon = deleteIcon;
    this.edSearch = edSearch;
    this.emptyContainer = emptyContainer;
    this.emptyMessage = emptyMessage;
    this.emptyRecommend = emptyRecommend;
    this.emptyView = emptyView;
    this.nativeAdsContainer = nativeAdsContainer;
    this.nativeAdsContainerParent = nativeAdsContainerParent;
    this.recentIcon = recentIcon;
    this.recentLabel = recentLabel;
    this.recommend = recommend;
    this.recommendIcon = recommendIcon;
    this.recommendLabel = recommendLabel;
    this.recyclerview = recyclerview;
    this.searchBg = searchBg;
    this.searchGroup = searchGroup;
    this.searchHistory = searchHistory;
    this.searchIcon = searchIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent, so the root's layout attributes get no container layout params and
   * the view stays detached until the caller adds getRoot() to a view tree.
   */
  @NonNull
  public static LayoutThemeSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the parent can still supply layout params for the root,
   * then adds the view by hand only when asked; passing attachToParent as true requires a non-null
   * parent.
   */
  @NonNull
  public static LayoutThemeSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_theme_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate path ends here, so a layout missing a required id fails at inflation time with
    // bind's NullPointerException.
    return bind(root);
  }

  /**
   * Example: if clean_icon and search_icon are both absent, the block breaks at clean_icon, the
   * fourth id checked. The message then names only clean_icon, and search_icon is never searched
   * for.
   */
  @NonNull
  public static LayoutThemeSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      // Each step assigns id before its lookup, so a break leaves id holding exactly the id that
      // failed.
      id = R.id.appBarLayout;
      // findChildViewById searches the descendants of rootView, so these views may sit at any
      // depth below the root rather than only as direct children.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.before_search_recent;
      Group beforeSearchRecent = ViewBindings.findChildViewById(rootView, id);
      if (beforeSearchRecent == null) {
        break missingId;
      }

      id = R.id.btn_back;
      AppCompatImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.clean_icon;
      AppCompatImageView cleanIcon = ViewBindings.findChildViewById(rootView, id);
      if (cleanIcon == null) {
        break missingId;
      }

      id = R.id.delete_icon;
      AppCompatImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.ed_search;
      AppCompatEditText edSearch = ViewBindings.findChildViewById(rootView, id);
      if (edSearch == null) {
        break missingId;
      }

      id = R.id.empty_container;
      FrameLayout emptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyContainer == null) {
        break missingId;
      }

      id = R.id.empty_message;
      TextView emptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessage == null) {
        break missingId;
      }

      id = R.id.empty_recommend;
      LinearLayout emptyRecommend = ViewBindings.findChildViewById(rootView, id);
      if (emptyRecommend == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.native_ads_container;
      NativeAdsContainer nativeAdsContainer = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdsContainer == null) {
        break missingId;
      }

      id = R.id.native_ads_container_parent;
      FrameLayout nativeAdsContainerParent = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdsContainerParent == null) {
        break missingId;
      }

      id = R.id.recent_icon;
      AppCompatImageView recentIcon = ViewBindings.findChildViewById(rootView, id);
      if (recentIcon == null) {
        break missingId;
      }

      id = R.id.recent_label;
      AppCompatTextView recentLabel = ViewBindings.findChildViewById(rootView, id);
      if (recentLabel == null) {
        break missingId;
      }

      id = R.id.recommend;
      FlexboxLayout recommend = ViewBindings.findChildViewById(rootView, id);
      if (recommend == null) {
        break missingId;
      }

      id = R.id.recommend_icon;
      AppCompatImageView recommendIcon = ViewBindings.findChildViewById(rootView, id);
      if (recommendIcon == null) {
        break missingId;
      }

      id = R.id.recommend_label;
      AppCompatTextView recommendLabel = ViewBindings.findChildViewById(rootView, id);
      if (recommendLabel == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.search_bg;
      View searchBg = ViewBindings.findChildViewById(rootView, id);
      if (searchBg == null) {
        break missingId;
      }

      id = R.id.search_group;
      ConstraintLayout searchGroup = ViewBindings.findChildViewById(rootView, id);
      if (searchGroup == null) {
        break missingId;
      }

      id = R.id.search_history;
      FlexboxLayout searchHistory = ViewBindings.findChildViewById(rootView, id);
      if (searchHistory == null) {
        break missingId;
      }

      id = R.id.search_icon;
      AppCompatImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      // The cast runs only after every lookup has passed, so a root of another type surfaces as
      // ClassCastException rather than as the missing-view exception.
      return new LayoutThemeSearchBinding((ConstraintLayout) rootView, appBarLayout,
          beforeSearchRecent, btnBack, cleanIcon, deleteIcon, edSearch, emptyContainer, emptyMessage,
          emptyRecommend, emptyView, nativeAdsContainer, nativeAdsContainerParent, recentIcon,
          recentLabel, recommend, recommendIcon, recommendLabel, recyclerview, searchBg,
          searchGroup, searchHistory, searchIcon);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message. This
    // line is reached only through a break, so id is always the id whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
