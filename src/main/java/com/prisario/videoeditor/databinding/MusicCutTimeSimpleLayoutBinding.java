/*
 * Wraps the inflated music_cut_time_simple_layout tree and exposes each required child view as a
 * final field, so callers reach them without repeated id lookups. A binding is created through
 * inflate, then bind, then the private constructor. inflate builds the tree from the layout
 * resource, optionally attaches it to a parent, and hands the root to bind. bind resolves every
 * child id in a fixed order and either returns a fully populated binding or throws, naming the
 * first id it could not find. The root itself must be a LinearLayout, because bind casts it to
 * that type.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import media.moviestudio.video.maker.R;

/**
 * Instances come only from bind, so every public field is non-null once a binding exists. The
 * fields are final, so they keep pointing at the views found at bind time.
 */
public final class MusicCutTimeSimpleLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final EditText bottomEditMs;

  @NonNull
  public final EditText bottomMinEdit;

  @NonNull
  public final EditText bottomSecEdit;

  @NonNull
  public final TextView bottomTimeSplit;

  @NonNull
  public final TextView bottomTxPoint;

  @NonNull
  public final EditText editMs;

  @NonNull
  public final FrameLayout endBottomLine;

  @NonNull
  public final AppCompatImageView endImageToPauseTime;

  @NonNull
  public final EditText minEdit;

  @NonNull
  public final LinearLayout rlEndTimeEdit;

  @NonNull
  public final TextView rlOk;

  @NonNull
  public final LinearLayout rlStatTimeEdit;

  @NonNull
  public final EditText secEdit;

  @NonNull
  public final FrameLayout startBottomLine;

  @NonNull
  public final AppCompatImageView startImageToPauseTime;

  @NonNull
  public final TextView textTip;

  @NonNull
  public final TextView timeSplit;

  @NonNull
  public final AppCompatImageView tip;

  @NonNull
  public final TextView txEndTime;

  @NonNull
  public final TextView txPoint;

  @NonNull
  public final TextView txStartTime;

  /**
   * Stores views that bind has already resolved and null-checked. Being private, it cannot be
   * reached without those checks.
   */
  private MusicCutTimeSimpleLayoutBinding(@NonNull LinearLayout rootLayout,
      @NonNull EditText bottomEditMs, @NonNull EditText bottomMinEdit,
      @NonNull EditText bottomSecEdit, @NonNull TextView bottomTimeSplit,
      @NonNull TextView bottomTxPoint, @NonNull EditText editMs, @NonNull FrameLayout endBottomLine,
      @NonNull AppCompatImageView endImageToPauseTime, @NonNull EditText minEdit,
      @NonNull LinearLayout rlEndTimeEdit, @NonNull TextView rlOk,
      @NonNull LinearLayout rlStatTimeEdit, @NonNull EditText secEdit,
      @NonNull FrameLayout startBottomLine, @NonNull AppCompatImageView startImageToPauseTime,
      @NonNull TextView textTip, @NonNull TextView timeSplit, @NonNull AppCompatImageView tip,
      @NonNull TextView txEndTime, @NonNull TextView txPoint, @NonNull TextView txStartTime) {
    this.rootLayout = rootLayout;
    this.bottomEditMs = bottomEditMs;
    this.bottomMinEdit = bottomMinEdit;
    this.bottomSecEdit = bottomSecEdit;
    this.bottomTimeSplit = bottomTimeSplit;
    this.bottomTxPoint = bottomTxPoint;
    this.editMs = editMs;
    this.endBottomLine = endBottomLine;
    this.endImageToPauseTime = endImageToPauseTime;
    this.minEdit = minEdit;
    this.rlEndTimeEdit = rlEndTimeEdit;
    this.rlOk = rlOk;
    this.rlStatTimeEdit = rlStatTimeEdit;
    this.secEdit = secEdit;
    this.startBottomLine = startBottomLine;
    this.startImageToPauseTime = startImageToPauseTime;
    this.textTip = textTip;
    this.timeSplit = timeSplit;
    this.tip = tip;
    this.txEndTime = txEndTime;
    this.txPoint = txPoint;
    this.txStartTime = txStartTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view that was passed to bind, typed as LinearLayout, ready to hand to
    // setContentView or a parent.
    return rootLayout;
  }

  @NonNull
  public static MusicCutTimeSimpleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the XML root's layout params are not resolved against any
    // container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MusicCutTimeSimpleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attachToParent is true. When LayoutInflater
    // attaches, it returns the parent instead of the new view, so this keeps root pointing at the
    // layout's own root, which bind needs.
    View root = inflater.inflate(R.layout.music_cut_time_simple_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true; otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MusicCutTimeSimpleLayoutBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be named in the exception.
    int id;
    // Each failed lookup uses break to jump past this labeled block. Only the final return leaves
    // it normally, so any code after the block runs only when a view was missing.
    missingId: {
      id = R.id.bottom_edit_ms;
      // Lookups run in this fixed order and stop at the first null. When several ids are absent,
      // only the earliest one is reported. findChildViewById searches beneath rootView, not
      // rootView itself.
      EditText bottomEditMs = ViewBindings.findChildViewById(rootView, id);
      if (bottomEditMs == null) {
        break missingId;
      }

      id = R.id.bottom_min_edit;
      EditText bottomMinEdit = ViewBindings.findChildViewById(rootView, id);
      if (bottomMinEdit == null) {
        break missingId;
      }

      id = R.id.bottom_sec_edit;
      EditText bottomSecEdit = ViewBindings.findChildViewById(rootView, id);
      if (bottomSecEdit == null) {
        break missingId;
      }

      id = R.id.bottom_time_split;
      TextView bottomTimeSplit = ViewBindings.findChildViewById(rootView, id);
      if (bottomTimeSplit == null) {
        break missingId;
      }

      id = R.id.bottom_tx_point;
      TextView bottomTxPoint = ViewBindings.findChildViewById(rootView, id);
      if (bottomTxPoint == null) {
        break missingId;
      }

      id = R.id.edit_ms;
      EditText editMs = ViewBindings.findChildViewById(rootView, id);
      if (editMs == null) {
        break missingId;
      }

      id = R.id.end_bottm_line;
      FrameLayout endBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (endBottomLine == null) {
        break missingId;
      }

      id = R.id.end_image_to_pasue_time;
      AppCompatImageView endImageToPauseTime = ViewBindings.findChildViewById(rootView, id);
      if (endImageToPauseTime == null) {
        break missingId;
      }

      id = R.id.min_edit;
      EditText minEdit = ViewBindings.findChildViewById(rootView, id);
      if (minEdit == null) {
        break missingId;
      }

      id = R.id.rl_end_time_edit;
      LinearLayout rlEndTimeEdit = ViewBindings.findChildViewById(rootView, id);
      if (rlEndTimeEdit == null) {
        break missingId;
      }

      id = R.id.rl_ok;
      TextView rlOk = ViewBindings.findChildViewById(rootView, id);
      if (rlOk == null) {
        break missingId;
      }

      id = R.id.rl_stat_time_edit;
      LinearLayout rlStatTimeEdit = ViewBindings.findChildViewById(rootView, id);
      if (rlStatTimeEdit == null) {
        break missingId;
      }

      id = R.id.sec_edit;
      EditText secEdit = ViewBindings.findChildViewById(rootView, id);
      if (secEdit == null) {
        break missingId;
      }

      id = R.id.start_bottm_line;
      FrameLayout startBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (startBottomLine == null) {
        break missingId;
      }

      id = R.id.start_image_to_pasue_time;
      AppCompatImageView startImageToPauseTime = ViewBindings.findChildViewById(rootView, id);
      if (startImageToPauseTime == null) {
        break missingId;
      }

      id = R.id.text_tip;
      TextView textTip = ViewBindings.findChildViewById(rootView, id);
      if (textTip == null) {
        break missingId;
      }

      id = R.id.time_split;
      TextView timeSplit = ViewBindings.findChildViewById(rootView, id);
      if (timeSplit == null) {
        break missingId;
      }

      id = R.id.tip;
      AppCompatImageView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.tx_end_time;
      TextView txEndTime = ViewBindings.findChildViewById(rootView, id);
      if (txEndTime == null) {
        break missingId;
      }

      id = R.id.tx_point;
      TextView txPoint = ViewBindings.findChildViewById(rootView, id);
      if (txPoint == null) {
        break missingId;
      }

      id = R.id.tx_start_time;
      TextView txStartTime = ViewBindings.findChildViewById(rootView, id);
      if (txStartTime == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout, even after
      // all twenty-one children were found.
      return new MusicCutTimeSimpleLayoutBinding((LinearLayout) rootView, bottomEditMs,
          bottomMinEdit, bottomSecEdit, bottomTimeSplit, bottomTxPoint, editMs, endBottomLine,
          endImageToPauseTime, minEdit, rlEndTimeEdit, rlOk, rlStatTimeEdit, secEdit,
          startBottomLine, startImageToPauseTime, textTip, timeSplit, tip, txEndTime, txPoint,
          txStartTime);
    }
    // id still holds the lookup that failed, and getResourceName turns it into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if only tx_start_time is absent, every earlier lookup succeeds and the message
    // is the prefix followed by the resource name of tx_start_time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
