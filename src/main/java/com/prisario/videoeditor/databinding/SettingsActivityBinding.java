/*
 * Binds the settings screen's view tree, inflated from R.layout.settings_activity, to typed fields
 * so callers reach each row, label, toolbar and banner without their own id lookups. Instances
 * come only from the static factories: inflate builds the tree and hands its root to bind, and
 * bind resolves every required id in a fixed order and either returns a fully populated instance
 * or throws. Every field is final and set once by the private constructor, so a constructed
 * instance holds no null view. The gift section is kept as its own LayoutMoreGiftBinding rather
 * than as a plain view.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.adv.BannerAdsContainer;
import com.prisario.appwall.AppWallAnimLayout;
import com.welmerix.common.view.translucent.TranslucentBarLinearLayout;

import media.moviestudio.video.maker.R;

public final class SettingsActivityBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed through getRoot; bind casts the view it
   * receives to this type.
   */
  @NonNull
  private final TranslucentBarLinearLayout rootView;

  @NonNull
  public final Space actionBarHeight;

  @NonNull
  public final AppWallAnimLayout appwallAnimLayout;

  /**
   * Holds a nested binding built from the view with id gift_layout, so that subtree's children are
   * reached through giftLayout's own fields.
   */
  @NonNull
  public final LayoutMoreGiftBinding giftLayout;

  @NonNull
  public final AppCompatImageView ivUpdate;

  @NonNull
  public final AppCompatImageView ivUpdateRemindSwitch;

  @NonNull
  public final View lineBilling;

  @NonNull
  public final View lineGift;

  @NonNull
  public final LinearLayout llBilling;

  @NonNull
  public final LinearLayout llClear;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llEnglish;

  @NonNull
  public final LinearLayout llFeedback;

  @NonNull
  public final LinearLayout llPrivacy;

  @NonNull
  public final LinearLayout llRate;

  @NonNull
  public final LinearLayout llSavePath;

  @NonNull
  public final LinearLayout llShare;

  @NonNull
  public final LinearLayout llUpdate;

  @NonNull
  public final LinearLayout llUpdateRemind;

  @NonNull
  public final BannerAdsContainer mainAdvBannerLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvLanguageValue;

  @NonNull
  public final TextView tvSavePath;

  @NonNull
  public final TextView tvSavePathValue;

  @NonNull
  public final TextView tvSelectLanguage;

  /**
   * Private so that bind is the single path that creates instances; it only stores its arguments,
   * so every null check happens in bind before this runs.
   */
  private SettingsActivityBinding(@NonNull TranslucentBarLinearLayout rootView,
      @NonNull Space actionBarHeight, @NonNull AppWallAnimLayout appwallAnimLayout,
      @NonNull LayoutMoreGiftBinding giftLayout, @NonNull AppCompatImageView ivUpdate,
      @NonNull AppCompatImageView ivUpdateRemindSwitch, @NonNull View lineBilling,
      @NonNull View lineGift, @NonNull LinearLayout llBilling, @NonNull LinearLayout llClear,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llEnglish,
      @NonNull LinearLayout llFeedback, @NonNull LinearLayout llPrivacy,
      @NonNull LinearLayout llRate, @NonNull LinearLayout llSavePath, @NonNull LinearLayout llShare,
      @NonNull LinearLayout llUpdate, @NonNull LinearLayout llUpdateRemind,
      @NonNull BannerAdsContainer mainAdvBannerLayout, @NonNull Toolbar toolbar,
      @NonNull TextView tvLanguageValue, @NonNull TextView tvSavePath,
      @NonNull TextView tvSavePathValue, @NonNull TextView tvSelectLanguage) {
    this.rootView = rootView;
    this.actionBarHeight = actionBarHeight;
    this.appwallAnimLayout = appwallAnimLayout;
    this.giftLayout = giftLayout;
    this.ivUpdate = ivUpdate;
    this.ivUpdateRemindSwitch = ivUpdateRemindSwitch;
    this.lineBilling = lineBilling;
    this.lineGift = lineGift;
    this.llBilling = llBilling;
    this.llClear = llClear;
    this.llContent = llContent;
    this.llEnglish = llEnglish;
    this.llFeedback = llFeedback;
    this.llPrivacy = llPrivacy;
    this.llRate = llRate;
    this.llSavePath = llSavePath;
    this.llShare = llShare;
    this.llUpdate = llUpdate;
    this.llUpdateRemind = llUpdateRemind;
    this.mainAdvBannerLayout = mainAdvBannerLayout;
    this.toolbar = toolbar;
    this.tvLanguageValue = tvLanguageValue;
    this.tvSavePath = tvSavePath;
    this.tvSavePathValue = tvSavePathValue;
    this.tvSelectLanguage = tvSelectLanguage;
  }

  /**
   * Returns the same root instance on every call, typed as the layout's top-level class rather
   * than plain View.
   */
  @Override
  @NonNull
  public TranslucentBarLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from a container and is not attached
   * anywhere; the caller must attach the returned root itself.
   */
  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because the addView call below dereferences it
   * and would throw NullPointerException.
   */
  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching, so parent only supplies the root's
    // LayoutParams; attaching is done by the explicit addView below.
    View root = inflater.inflate(R.layout.settings_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Child lookup happens after any attach, so a missing id throws only after the root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Usable directly on a tree inflated elsewhere; it looks up 24 ids below rootView and fails on
   * the first one that is absent.
   */
  @NonNull
  public static SettingsActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Because id is assigned before each lookup, a break leaves it naming the failed view: if
    // ll_clear is absent, the lookups through ll_billing have passed, id equals R.id.ll_clear, and
    // the exception below reports that name.
    missingId: {
      id = R.id.action_bar_height;
      // The lookup's return type is inferred from the local, so a view with this id but another
      // class throws ClassCastException here instead of breaking out.
      Space actionBarHeight = ViewBindings.findChildViewById(rootView, id);
      if (actionBarHeight == null) {
        break missingId;
      }

      id = R.id.appwall_anim_layout;
      AppWallAnimLayout appwallAnimLayout = ViewBindings.findChildViewById(rootView, id);
      if (appwallAnimLayout == null) {
        break missingId;
      }

      id = R.id.gift_layout;
      // Found as plain View because only its nested binding is kept; LayoutMoreGiftBinding.bind
      // then resolves that subtree's ids.
      View giftLayout = ViewBindings.findChildViewById(rootView, id);
      if (giftLayout == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so anything LayoutMoreGiftBinding.bind throws is raised
      // before iv_update and the later ids are checked.
      LayoutMoreGiftBinding binding_giftLayout = LayoutMoreGiftBinding.bind(giftLayout);

      id = R.id.iv_update;
      AppCompatImageView ivUpdate = ViewBindings.findChildViewById(rootView, id);
      if (ivUpdate == null) {
        break missingId;
      }

      id = R.id.iv_update_remind_switch;
      AppCompatImageView ivUpdateRemindSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivUpdateRemindSwitch == null) {
        break missingId;
      }

      id = R.id.line_billing;
      View lineBilling = ViewBindings.findChildViewById(rootView, id);
      if (lineBilling == null) {
        break missingId;
      }

      id = R.id.line_gift;
      View lineGift = ViewBindings.findChildViewById(rootView, id);
      if (lineGift == null) {
        break missingId;
      }

      id = R.id.ll_billing;
      LinearLayout llBilling = ViewBindings.findChildViewById(rootView, id);
      if (llBilling == null) {
        break missingId;
      }

      id = R.id.ll_clear;
      LinearLayout llClear = ViewBindings.findChildViewById(rootView, id);
      if (llClear == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_english;
      LinearLayout llEnglish = ViewBindings.findChildViewById(rootView, id);
      if (llEnglish == null) {
        break missingId;
      }

      id = R.id.ll_feedback;
      LinearLayout llFeedback = ViewBindings.findChildViewById(rootView, id);
      if (llFeedback == null) {
        break missingId;
      }

      id = R.id.ll_privacy;
      LinearLayout llPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (llPrivacy == null) {
        break missingId;
      }

      id = R.id.ll_rate;
      LinearLayout llRate = ViewBindings.findChildViewById(rootView, id);
      if (llRate == null) {
        break missingId;
      }

      id = R.id.ll_save_path;
      LinearLayout llSavePath = ViewBindings.findChildViewById(rootView, id);
      if (llSavePath == null) {
        break missingId;
      }

      id = R.id.ll_share;
      LinearLayout llShare = ViewBindings.findChildViewById(rootView, id);
      if (llShare == null) {
        break missingId;
      }

      id = R.id.ll_update;
      LinearLayout llUpdate = ViewBindings.findChildViewById(rootView, id);
      if (llUpdate == null) {
        break missingId;
      }

      id = R.id.ll_update_remind;
      LinearLayout llUpdateRemind = ViewBindings.findChildViewById(rootView, id);
      if (llUpdateRemind == null) {
        break missingId;
      }

      id = R.id.main_adv_banner_layout;
      BannerAdsContainer mainAdvBannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainAdvBannerLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_language_value;
      TextView tvLanguageValue = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageValue == null) {
        break missingId;
      }

      id = R.id.tv_save_path;
      TextView tvSavePath = ViewBindings.findChildViewById(rootView, id);
      if (tvSavePath == null) {
        break missingId;
      }

      id = R.id.tv_save_path_value;
      TextView tvSavePathValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSavePathValue == null) {
        break missingId;
      }

      id = R.id.tv_select_language;
      TextView tvSelectLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectLanguage == null) {
        break missingId;
      }

      // Reached only when all 24 lookups succeeded; the root cast comes last, so a root of the
      // wrong class fails only after every child was found.
      return new SettingsActivityBinding((TranslucentBarLinearLayout) rootView, actionBarHeight,
          appwallAnimLayout, binding_giftLayout, ivUpdate, ivUpdateRemindSwitch, lineBilling,
          lineGift, llBilling, llClear, llContent, llEnglish, llFeedback, llPrivacy, llRate,
          llSavePath, llShare, llUpdate, llUpdateRemind, mainAdvBannerLayout, toolbar,
          tvLanguageValue, tvSavePath, tvSavePathValue, tvSelectLanguage);
    }
    // Turns the numeric id left by the break into its full resource name, in the package:id/entry
    // form, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
