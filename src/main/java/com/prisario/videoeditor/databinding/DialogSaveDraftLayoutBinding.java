/*
 * Holds typed references to the save-draft dialog layout: cancel and ok TextViews, a message
 * TextView and a plain View, under a ConstraintLayout root. inflate passes the inflated root to
 * bind, which resolves the four children by id and throws on the first one missing, so every field
 * of a returned binding is non-null.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import media.moviestudio.video.maker.R;

public final class DialogSaveDraftLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView cancelButton;

  /**
   * Typed as plain View, so any widget carrying this id satisfies the lookup.
   */
  @NonNull
  public final View buttonLine;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView okButton;

  private DialogSaveDraftLayoutBinding(@NonNull ConstraintLayout root,
      @NonNull TextView cancelButton, @NonNull View buttonLine, @NonNull TextView message,
      @NonNull TextView okButton) {
    this.root = root;
    this.cancelButton = cancelButton;
    this.buttonLine = buttonLine;
    this.message = message;
    this.okButton = okButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogSaveDraftLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSaveDraftLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's root. parent must be non-null
    // if attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.dialog_save_draft_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSaveDraftLayoutBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.cancel;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.common_dialog_button_line;
      View buttonLine = ViewBindings.findChildViewById(rootView, id);
      if (buttonLine == null) {
        break missingId;
      }

      // Unlike the other lookups, this id comes from the androidx.transition R class, so the
      // layout's message view must carry that same id for the lookup to succeed.
      id = androidx.transition.R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.ok;
      TextView okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      // Casting requires a ConstraintLayout root, or it throws ClassCastException.
      return new DialogSaveDraftLayoutBinding((ConstraintLayout) rootView, cancelButton, buttonLine,
          message, okButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
