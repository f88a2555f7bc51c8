/*
 * Hooks the settings screen's rows up to a SettingsActivity. The content container is only stored.
 * Six views (the rate, share, privacy, clear and English rows, plus the English icon) are stored,
 * kept here and given a debounced listener that forwards to activity.onclick. unbind may run once
 * per binding: it nulls the seven activity fields, then removes the six listeners.
 */
package com.prisario.videoeditor.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.moviestudio.video.maker.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity activity;

  /**
   * These references let unbind detach the listeners even after it has nulled the activity's
   * copies.
   */
  private View llRateView;

  private View llShareView;

  private View llPrivacyView;

  private View llClearView;

  private View llEnglishView;

  private View ivEnglishView;

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity activity, View source) {
    this.activity = activity;

    activity.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    // The description names both the field and onclick, so an error for a missing view says what
    // depended on it.
    View view = Utils.findRequiredView(source, R.id.ll_rate, "field 'llRate' and method 'onclick'");
    activity.llRate = Utils.castView(view, R.id.ll_rate, "field 'llRate'", LinearLayout.class);
    this.llRateView = view;
    // Each listener captures activity. The debouncing base skips a tap that lands before the
    // previous tap's re-enable has run on the main thread, and this also applies across these
    // rows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share, "field 'llShare' and method 'onclick'");
    activity.llShare = Utils.castView(view, R.id.ll_share, "field 'llShare'", LinearLayout.class);
    this.llShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_privacy, "field 'llPrivacy' and method 'onclick'");
    activity.llPrivacy = Utils.castView(view, R.id.ll_privacy, "field 'llPrivacy'", LinearLayout.class);
    this.llPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clear, "field 'llClear' and method 'onclick'");
    activity.llClear = Utils.castView(view, R.id.ll_clear, "field 'llClear'", LinearLayout.class);
    this.llClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_english, "field 'llEnglish' and method 'onclick'");
    activity.llEnglish = Utils.castView(view, R.id.ll_english, "field 'llEnglish'", LinearLayout.class);
    this.llEnglishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onclick(p0);
      }
    });
    // The English icon is bound to the same onclick as the English row, so a tap on either view
    // reaches that handler.
    view = Utils.findRequiredView(source, R.id.iv_english, "field 'ivEnglish' and method 'onclick'");
    activity.ivEnglish = Utils.castView(view, R.id.iv_english, "field 'ivEnglish'", AppCompatImageView.class);
    this.ivEnglishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onclick(p0);
      }
    });
  }

  /**
   * Throws on a second call, because activity is nulled at the start of the first.
   */
  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;
    activity.llContent = null;
    activity.llRate = null;
    activity.llShare = null;
    activity.llPrivacy = null;
    activity.llClear = null;
    activity.llEnglish = null;
    activity.ivEnglish = null;

    // Each listener still holds the activity, so the listeners are removed even though the fields
    // are already reset.
    this.llRateView.setOnClickListener(null);
    this.llRateView = null;
    this.llShareView.setOnClickListener(null);
    this.llShareView = null;
    this.llPrivacyView.setOnClickListener(null);
    this.llPrivacyView = null;
    this.llClearView.setOnClickListener(null);
    this.llClearView = null;
    this.llEnglishView.setOnClickListener(null);
    this.llEnglishView = null;
    this.ivEnglishView.setOnClickListener(null);
    this.ivEnglishView = null;
  }
}
