/*
 * Holds typed references to the required views of the activity_add_doodle_layout layout: undo and
 * resume controls, a tab layout with its pager, and a doodle area. inflate builds the view tree
 * from that layout and passes it to bind. bind finds each child by id and throws a
 * NullPointerException naming the first id it cannot find. containerLayout is the root itself
 * rather than a looked-up child.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.CustomViewPager;
import com.prisario.videoeditor.view.ToastDisableTabLayout;

import media.moviestudio.video.maker.R;

public final class ActivityAddDoodleLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnResume;

  @NonNull
  public final TextView btnUndo;

  /**
   * Not a separate child: bind assigns the root view here, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final RelativeLayout doodleLayout;

  @NonNull
  public final CustomToolbarLayout toolbarLayout;

  /**
   * Icon inside the resume group; bound from img_resume, next to btnResume and llResume.
   */
  @NonNull
  public final AppCompatImageView imgResume;

  /**
   * Icon inside the undo group; bound from img_undo, next to btnUndo and llUndo.
   */
  @NonNull
  public final AppCompatImageView imgUndo;

  @NonNull
  public final LinearLayout llDoodleOperate;

  @NonNull
  public final LinearLayout llResume;

  @NonNull
  public final LinearLayout llUndo;

  /**
   * Pager bound from id pager, declared with the custom ViewPager type.
   */
  @NonNull
  public final CustomViewPager pager;

  @NonNull
  public final ToastDisableTabLayout tablayout;

  private ActivityAddDoodleLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnResume, @NonNull TextView btnUndo,
      @NonNull CustomToolbarLayout toolbarLayout, @NonNull AppCompatImageView imgResume,
      @NonNull AppCompatImageView imgUndo, @NonNull LinearLayout llDoodleOperate,
      @NonNull LinearLayout llResume, @NonNull LinearLayout llUndo, @NonNull CustomViewPager pager,
      @NonNull LinearLayout containerLayout, @NonNull RelativeLayout doodleLayout,
      @NonNull ToastDisableTabLayout tablayout) {
    this.rootView = rootView;
    this.btnResume = btnResume;
    this.btnUndo = btnUndo;
    this.toolbarLayout = toolbarLayout;
    this.imgResume = imgResume;
    this.imgUndo = imgUndo;
    this.llDoodleOperate = llDoodleOperate;
    this.llResume = llResume;
    this.llUndo = llUndo;
    this.pager = pager;
    this.containerLayout = containerLayout;
    this.doodleLayout = doodleLayout;
    this.tablayout = tablayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddDoodleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddDoodleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent so the root gets matching layout params, but attaches it
    // separately. attachToParent true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_add_doodle_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddDoodleLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_resume;
      TextView btnResume = ViewBindings.findChildViewById(rootView, id);
      if (btnResume == null) {
        break missingId;
      }

      id = R.id.btn_undo;
      TextView btnUndo = ViewBindings.findChildViewById(rootView, id);
      if (btnUndo == null) {
        break missingId;
      }

      id = R.id.custom_toolbar_layout;
      CustomToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.img_resume;
      AppCompatImageView imgResume = ViewBindings.findChildViewById(rootView, id);
      if (imgResume == null) {
        break missingId;
      }

      id = R.id.img_undo;
      AppCompatImageView imgUndo = ViewBindings.findChildViewById(rootView, id);
      if (imgUndo == null) {
        break missingId;
      }

      id = R.id.ll_doodle_operate;
      LinearLayout llDoodleOperate = ViewBindings.findChildViewById(rootView, id);
      if (llDoodleOperate == null) {
        break missingId;
      }

      id = R.id.ll_resume;
      LinearLayout llResume = ViewBindings.findChildViewById(rootView, id);
      if (llResume == null) {
        break missingId;
      }

      id = R.id.ll_undo;
      LinearLayout llUndo = ViewBindings.findChildViewById(rootView, id);
      if (llUndo == null) {
        break missingId;
      }

      id = R.id.pager;
      CustomViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so it can never be the missing view. It needs the
      // root to be a LinearLayout or it throws a ClassCastException.
      LinearLayout containerLayout = (LinearLayout) rootView;

      id = R.id.rl_doodle;
      RelativeLayout doodleLayout = ViewBindings.findChildViewById(rootView, id);
      if (doodleLayout == null) {
        break missingId;
      }

      id = R.id.tablayout;
      ToastDisableTabLayout tablayout = ViewBindings.findChildViewById(rootView, id);
      if (tablayout == null) {
        break missingId;
      }

      // Only runs after all eleven looked-up views were found; the root is cast again here for
      // rootView, so containerLayout and rootView are the same object.
      return new ActivityAddDoodleLayoutBinding((LinearLayout) rootView, btnResume, btnUndo,
          toolbarLayout, imgResume, imgUndo, llDoodleOperate, llResume, llUndo, pager,
          containerLayout, doodleLayout, tablayout);
    }
    // Reached only through a break, with id naming the first child that was not found. For
    // example, if ll_undo is absent, the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
