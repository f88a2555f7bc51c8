/*
 * Wires the home screen's views into a MainActivity and later detaches them. The constructor looks
 * up each required id under source, casts the view to the field's declared type and stores it on
 * the activity. Seven views (edit, slideshow, trim, my drafts, create, theme, setting) also get a
 * debounced click listener that forwards to activity.onViewClicked, and they are kept here too.
 * unbind may run once per binding: it nulls every activity field it set, then removes the seven
 * listeners.
 */
package com.prisario.videoeditor.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisario.videoeditor.view.square.CornerFrameLayout;

import media.moviestudio.video.maker.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Target of the bindings, set by the constructor; unbind nulls it, and a null here marks the
   * bindings as already released.
   */
  private MainActivity activity;

  /**
   * Clickable views are held here, apart from the activity's fields, so unbind can still remove
   * their listeners after it has nulled those fields.
   */
  private View ivEditView;

  private View ivSlideshowView;

  private View ivTrimView;

  private View llMyDraftsView;

  private View ivCreateView;

  private View llThemeView;

  private View ivSettingView;

  /**
   * Each lookup throws IllegalStateException if the id is missing under source, and each cast
   * throws if the view has another class, so the layout under source must hold every id below with
   * the matching type.
   */
  @UiThread
  public MainActivity_ViewBinding(final MainActivity activity, View source) {
    this.activity = activity;

    activity.actionBarHeight = Utils.findRequiredViewAsType(source, R.id.action_bar_height, "field 'actionBarHeight'", Space.class);
    activity.navigationBarHeight = Utils.findRequiredViewAsType(source, R.id.navigation_bar_height, "field 'navigationBarHeight'", Space.class);
    activity.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    activity.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", LinearLayout.class);
    // For clickable views the lookup and the cast are separate steps, so one View instance is both
    // stored on the activity and kept here for listener removal; the description names the field
    // and the handler for the error message.
    View view = Utils.findRequiredView(source, R.id.iv_edit, "field 'ivEdit' and method 'onViewClicked'");
    activity.ivEdit = Utils.castView(view, R.id.iv_edit, "field 'ivEdit'", AppCompatImageView.class);
    this.ivEditView = view;
    // The anonymous listener captures the final activity, so the view references the activity
    // until unbind clears it. The debouncing base drops a click that arrives before the previous
    // click's re-enable has run on the main thread, and this holds across all debounced listeners,
    // not just this view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven listeners call the same onViewClicked, so that method must tell the source
        // apart by the passed view.
        activity.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_slideshow, "field 'ivSlideshow' and method 'onViewClicked'");
    activity.ivSlideshow = Utils.castView(view, R.id.iv_slideshow, "field 'ivSlideshow'", AppCompatImageView.class);
    this.ivSlideshowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_trim, "field 'ivTrim' and method 'onViewClicked'");
    activity.ivTrim = Utils.castView(view, R.id.iv_trim, "field 'ivTrim'", AppCompatImageView.class);
    this.ivTrimView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_drafts, "field 'llMyDrafts' and method 'onViewClicked'");
    activity.llMyDrafts = Utils.castView(view, R.id.ll_my_drafts, "field 'llMyDrafts'", LinearLayout.class);
    this.llMyDraftsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    // The drafts icon and its three labels are stored only; they get no listener here.
    activity.ivDraftsIcon = Utils.findRequiredViewAsType(source, R.id.iv_drafts_icon, "field 'ivDraftsIcon'", AppCompatImageView.class);
    activity.tvDraftsDuration = Utils.findRequiredViewAsType(source, R.id.tv_drafts_duration, "field 'tvDraftsDuration'", TextView.class);
    activity.tvDraftsName = Utils.findRequiredViewAsType(source, R.id.tv_drafts_name, "field 'tvDraftsName'", TextView.class);
    activity.tvDraftsTime = Utils.findRequiredViewAsType(source, R.id.tv_drafts_time, "field 'tvDraftsTime'", TextView.class);
    activity.layoutDrafts = Utils.findRequiredViewAsType(source, R.id.layout_drafts, "field 'layoutDrafts'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_create, "field 'ivCreate' and method 'onViewClicked'");
    activity.ivCreate = Utils.castView(view, R.id.iv_create, "field 'ivCreate'", AppCompatImageView.class);
    this.ivCreateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    activity.flDrafts = Utils.findRequiredViewAsType(source, R.id.fl_drafts, "field 'flDrafts'", CornerFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_theme, "field 'llTheme' and method 'onViewClicked'");
    activity.llTheme = Utils.castView(view, R.id.ll_theme, "field 'llTheme'", LinearLayout.class);
    this.llThemeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    activity.recyclerTheme = Utils.findRequiredViewAsType(source, R.id.recycler_theme, "field 'recyclerTheme'", RecyclerView.class);
    activity.flTheme = Utils.findRequiredViewAsType(source, R.id.fl_theme, "field 'flTheme'", FrameLayout.class);
    // The id is iv_setting while the field is ivSeeting; the description names the field, so a
    // failure message points at ivSeeting.
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'ivSeeting' and method 'onViewClicked'");
    activity.ivSeeting = Utils.castView(view, R.id.iv_setting, "field 'ivSeeting'", AppCompatImageView.class);
    this.ivSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
  }

  /**
   * A second call throws because the first call nulls activity before anything else, so the check
   * stops the call before any view is touched.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;
    // After these resets, activity code that runs later sees null instead of a view from the
    // released layout.
    activity.actionBarHeight = null;
    activity.navigationBarHeight = null;
    activity.toolbar = null;
    activity.layoutTitle = null;
    activity.ivEdit = null;
    activity.ivSlideshow = null;
    activity.ivTrim = null;
    activity.llMyDrafts = null;
    activity.ivDraftsIcon = null;
    activity.tvDraftsDuration = null;
    activity.tvDraftsName = null;
    activity.tvDraftsTime = null;
    activity.layoutDrafts = null;
    activity.ivCreate = null;
    activity.flDrafts = null;
    activity.llTheme = null;
    activity.recyclerTheme = null;
    activity.flTheme = null;
    activity.ivSeeting = null;

    // Each listener still holds the activity, so it is removed before the view reference is
    // dropped; otherwise a view retained elsewhere would keep the activity reachable.
    this.ivEditView.setOnClickListener(null);
    this.ivEditView = null;
    this.ivSlideshowView.setOnClickListener(null);
    this.ivSlideshowView = null;
    this.ivTrimView.setOnClickListener(null);
    this.ivTrimView = null;
    this.llMyDraftsView.setOnClickListener(null);
    this.llMyDraftsView = null;
    this.ivCreateView.setOnClickListener(null);
    this.ivCreateView = null;
    this.llThemeView.setOnClickListener(null);
    this.llThemeView = null;
    this.ivSettingView.setOnClickListener(null);
    this.ivSettingView = null;
  }
}
