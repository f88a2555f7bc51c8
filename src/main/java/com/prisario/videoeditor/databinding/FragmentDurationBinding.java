/*
 * Wraps the inflated duration layout so callers get typed, non-null fields instead of calling
 * findViewById themselves. The layout has a scrolling root that holds an edit field, a
 * RadioGroupPlus, a set of radio buttons and a custom-option row. Callers either inflate through
 * one of the two inflate overloads or pass an already inflated tree to bind. Both paths end in
 * bind, which looks up every required child in a fixed order and builds the object only if all of
 * them are found. The scrollView field and the root are the same object.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.RadioGroupPlus;

import media.moviestudio.video.maker.R;

public final class FragmentDurationBinding implements ViewBinding {

  /**
   * Returned by getRoot; the same reference is also stored in scrollView, because bind passes the
   * cast root for both.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final EditText etDuration;

  @NonNull
  public final LinearLayout llRadioCustom;

  @NonNull
  public final RadioButton radio2;

  @NonNull
  public final RadioButton radio2_5;

  @NonNull
  public final RadioButton radio3;

  @NonNull
  public final RadioButton radio3_5;

  @NonNull
  public final RadioButton radio4;

  @NonNull
  public final RadioButton radio5;

  @NonNull
  public final RadioButton radio6;

  @NonNull
  public final RadioButton radio7;

  @NonNull
  public final RadioButton radio8;

  @NonNull
  public final RadioButton radioCustom;

  @NonNull
  public final RadioGroupPlus radioGroup;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Private, so instances come only from bind, which has already null-checked every child
   * argument.
   */
  private FragmentDurationBinding(@NonNull NestedScrollView rootView, @NonNull EditText etDuration,
      @NonNull LinearLayout llRadioCustom, @NonNull RadioButton radio2,
      @NonNull RadioButton radio2_5, @NonNull RadioButton radio3, @NonNull RadioButton radio3_5,
      @NonNull RadioButton radio4, @NonNull RadioButton radio5, @NonNull RadioButton radio6,
      @NonNull RadioButton radio7, @NonNull RadioButton radio8, @NonNull RadioButton radioCustom,
      @NonNull RadioGroupPlus radioGroup, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.etDuration = etDuration;
    this.llRadioCustom = llRadioCustom;
    this.radio2 = radio2;
    this.radio2_5 = radio2_5;
    this.radio3 = radio3;
    this.radio3_5 = radio3_5;
    this.radio4 = radio4;
    this.radio5 = radio5;
    this.radio6 = radio6;
    this.radio7 = radio7;
    this.radio8 = radio8;
    this.radioCustom = radioCustom;
    this.radioGroup = radioGroup;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDurationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout root gets no LayoutParams from a container and is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and attaches by hand afterwards; passing parent still lets the
    // inflater build LayoutParams that suit that container. When attachToParent is true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_duration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDurationBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when a lookup returns null and the block is left it still
    // holds the missing resource id. For example, if et_duration and ll_radio_custom are found but
    // radio_2 is not, the message names radio_2 and the later lookups are never tried.
    int id;
    missingId: {
      id = R.id.et_duration;
      // findChildViewById searches the children of rootView and their descendants but not rootView
      // itself. It returns null when rootView is not a ViewGroup, which makes this first check
      // fail.
      EditText etDuration = ViewBindings.findChildViewById(rootView, id);
      if (etDuration == null) {
        break missingId;
      }

      id = R.id.ll_radio_custom;
      LinearLayout llRadioCustom = ViewBindings.findChildViewById(rootView, id);
      if (llRadioCustom == null) {
        break missingId;
      }

      id = R.id.radio_2;
      RadioButton radio2 = ViewBindings.findChildViewById(rootView, id);
      if (radio2 == null) {
        break missingId;
      }

      id = R.id.radio_2_5;
      RadioButton radio2_5 = ViewBindings.findChildViewById(rootView, id);
      if (radio2_5 == null) {
        break missingId;
      }

      id = R.id.radio_3;
      RadioButton radio3 = ViewBindings.findChildViewById(rootView, id);
      if (radio3 == null) {
        break missingId;
      }

      id = R.id.radio_3_5;
      RadioButton radio3_5 = ViewBindings.findChildViewById(rootView, id);
      if (radio3_5 == null) {
        break missingId;
      }

      id = R.id.radio_4;
      RadioButton radio4 = ViewBindings.findChildViewById(rootView, id);
      if (radio4 == null) {
        break missingId;
      }

      id = R.id.radio_5;
      RadioButton radio5 = ViewBindings.findChildViewById(rootView, id);
      if (radio5 == null) {
        break missingId;
      }

      id = R.id.radio_6;
      RadioButton radio6 = ViewBindings.findChildViewById(rootView, id);
      if (radio6 == null) {
        break missingId;
      }

      id = R.id.radio_7;
      RadioButton radio7 = ViewBindings.findChildViewById(rootView, id);
      if (radio7 == null) {
        break missingId;
      }

      id = R.id.radio_8;
      RadioButton radio8 = ViewBindings.findChildViewById(rootView, id);
      if (radio8 == null) {
        break missingId;
      }

      id = R.id.radio_custom;
      RadioButton radioCustom = ViewBindings.findChildViewById(rootView, id);
      if (radioCustom == null) {
        break missingId;
      }

      id = R.id.radio_group;
      // The result is cast to RadioGroupPlus at this assignment, so a view of another class under
      // radio_group throws ClassCastException instead of taking the missing-view path.
      RadioGroupPlus radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      // The scroll view is the root itself, not a child, so it is cast rather than searched for; a
      // root of another class throws ClassCastException here.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      return new FragmentDurationBinding((NestedScrollView) rootView, etDuration, llRadioCustom,
          radio2, radio2_5, radio3, radio3_5, radio4, radio5, radio6, radio7, radio8, radioCustom,
          radioGroup, scrollView);
    }
    // getResourceName turns the numeric id left over from the failed lookup into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
