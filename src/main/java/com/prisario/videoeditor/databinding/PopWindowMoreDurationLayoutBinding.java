/*
 * Gives typed access to the children of the pop_window_more_duration_layout resource through final
 * fields, so callers avoid repeated ID lookups. Either inflate overload loads the layout and
 * passes its root to bind. bind finds each required child under the root, casts the root to
 * RelativeLayout and builds the instance. Callers may also call bind directly on a view inflated
 * elsewhere.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import media.moviestudio.video.maker.R;

public final class PopWindowMoreDurationLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llLeft;

  @NonNull
  public final LinearLayout llMid;

  @NonNull
  public final LinearLayout llRight;

  @NonNull
  public final AppCompatImageView moreDurationJia;

  @NonNull
  public final AppCompatImageView moreDurationJian;

  /**
   * Bound to the view with ID more_duration_txt, so the field name and the layout ID differ;
   * search the layout for that ID, not the field name.
   */
  @NonNull
  public final EditText moreDurationInput;

  @NonNull
  public final TextView rlMoreDurationOk;

  private PopWindowMoreDurationLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llLeft, @NonNull LinearLayout llMid, @NonNull LinearLayout llRight,
      @NonNull AppCompatImageView moreDurationJia, @NonNull AppCompatImageView moreDurationJian,
      @NonNull EditText moreDurationInput, @NonNull TextView rlMoreDurationOk) {
    this.rootView = rootView;
    this.llLeft = llLeft;
    this.llMid = llMid;
    this.llRight = llRight;
    this.moreDurationJia = moreDurationJia;
    this.moreDurationJian = moreDurationJian;
    this.moreDurationInput = moreDurationInput;
    this.rlMoreDurationOk = rlMoreDurationOk;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopWindowMoreDurationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopWindowMoreDurationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent, when given, only supplies layout params, and
    // the addView below does the attaching, so bind gets the inflated root rather than the parent.
    // Passing true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.pop_window_more_duration_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopWindowMoreDurationLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Each successful lookup falls through to the return inside this block, and any null breaks
    // out to the throw with id still holding the failed ID. For example, if ll_left and ll_mid are
    // found but ll_right is not, the message names ll_right.
    missingId: {
      id = R.id.ll_left;
      LinearLayout llLeft = ViewBindings.findChildViewById(rootView, id);
      if (llLeft == null) {
        break missingId;
      }

      id = R.id.ll_mid;
      LinearLayout llMid = ViewBindings.findChildViewById(rootView, id);
      if (llMid == null) {
        break missingId;
      }

      id = R.id.ll_right;
      LinearLayout llRight = ViewBindings.findChildViewById(rootView, id);
      if (llRight == null) {
        break missingId;
      }

      id = R.id.more_duration_jia;
      AppCompatImageView moreDurationJia = ViewBindings.findChildViewById(rootView, id);
      if (moreDurationJia == null) {
        break missingId;
      }

      id = R.id.more_duration_jian;
      AppCompatImageView moreDurationJian = ViewBindings.findChildViewById(rootView, id);
      if (moreDurationJian == null) {
        break missingId;
      }

      id = R.id.more_duration_txt;
      EditText moreDurationInput = ViewBindings.findChildViewById(rootView, id);
      if (moreDurationInput == null) {
        break missingId;
      }

      id = R.id.rl_more_duration_ok;
      TextView rlMoreDurationOk = ViewBindings.findChildViewById(rootView, id);
      if (rlMoreDurationOk == null) {
        break missingId;
      }

      // Runs only after all seven lookups succeed. The cast then requires the layout root to be a
      // RelativeLayout, or it throws ClassCastException.
      return new PopWindowMoreDurationLayoutBinding((RelativeLayout) rootView, llLeft, llMid,
          llRight, moreDurationJia, moreDurationJian, moreDurationInput, rlMoreDurationOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
