/*
 * Holds typed references to the transition editing layout under a ConstraintLayout root: a
 * LinearLayout tab group, an AppCompatImageView, a RecyclerView and a ToastDisableTabLayout. Both
 * inflate overloads end in bind, which finds the four children by id in a fixed order and builds
 * the binding only when all exist. Otherwise it throws with the name of the first missing one.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.ToastDisableTabLayout;

import media.moviestudio.video.maker.R;

public final class EditTransitionLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final LinearLayout groupTab;

  @NonNull
  public final AppCompatImageView noneIcon;

  @NonNull
  public final RecyclerView transitionRecycer;

  @NonNull
  public final ToastDisableTabLayout transitionTab;

  private EditTransitionLayoutBinding(@NonNull ConstraintLayout root,
      @NonNull LinearLayout groupTab, @NonNull AppCompatImageView noneIcon,
      @NonNull RecyclerView transitionRecycer, @NonNull ToastDisableTabLayout transitionTab) {
    this.root = root;
    this.groupTab = groupTab;
    this.noneIcon = noneIcon;
    this.transitionRecycer = transitionRecycer;
    this.transitionTab = transitionTab;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static EditTransitionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditTransitionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout's own root for bind. parent must be
    // non-null whenever attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.edit_transition_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditTransitionLayoutBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported.
    int id;
    // A failed lookup breaks out with id still set to that view. With group_tab missing, the later
    // three lookups are skipped and the message names group_tab.
    missingId: {
      id = R.id.group_tab;
      LinearLayout groupTab = ViewBindings.findChildViewById(rootView, id);
      if (groupTab == null) {
        break missingId;
      }

      id = R.id.iv_none;
      AppCompatImageView noneIcon = ViewBindings.findChildViewById(rootView, id);
      if (noneIcon == null) {
        break missingId;
      }

      id = R.id.transition_recycer;
      RecyclerView transitionRecycer = ViewBindings.findChildViewById(rootView, id);
      if (transitionRecycer == null) {
        break missingId;
      }

      id = R.id.transition_tab;
      ToastDisableTabLayout transitionTab = ViewBindings.findChildViewById(rootView, id);
      if (transitionTab == null) {
        break missingId;
      }

      // Requires rootView to be a ConstraintLayout, or the cast throws ClassCastException.
      return new EditTransitionLayoutBinding((ConstraintLayout) rootView, groupTab, noneIcon,
          transitionRecycer, transitionTab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
