/*
 * Binds the fragment_layout_dialog layout: a ConstraintLayout root and 21 required children. These
 * are six image icons, three plain labels, six text views and six containers held as plain View.
 * inflate creates the view tree and passes it to bind. bind resolves each child in a fixed order
 * and builds the binding only after every lookup succeeds. Callers therefore get all 21 references
 * non-null, or an exception that names the first id the layout lacks.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import media.moviestudio.video.maker.R;

public final class FragmentLayoutDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Icon and text fields with the same suffix (3Span, 4Span, CenterCrop, CenterInside, Grid, List)
   * are independent lookups, and this class keeps no link between them.
   */
  @NonNull
  public final AppCompatImageView icon3Span;

  @NonNull
  public final AppCompatImageView icon4Span;

  @NonNull
  public final AppCompatImageView iconCenterCrop;

  @NonNull
  public final AppCompatImageView iconCenterInside;

  @NonNull
  public final AppCompatImageView iconGrid;

  @NonNull
  public final AppCompatImageView iconList;

  @NonNull
  public final TextView label3Span;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final TextView labelViewAs;

  /**
   * The four layout* fields and the two viewAs* fields are typed as View, so callers get only the
   * View API without a cast.
   */
  @NonNull
  public final View layout3Span;

  @NonNull
  public final View layout4Span;

  @NonNull
  public final View layoutCenterCrop;

  @NonNull
  public final View layoutCenterInside;

  @NonNull
  public final AppCompatTextView text3Span;

  @NonNull
  public final AppCompatTextView text4Span;

  @NonNull
  public final AppCompatTextView textCenterCrop;

  @NonNull
  public final AppCompatTextView textCenterInside;

  @NonNull
  public final AppCompatTextView textGrid;

  @NonNull
  public final AppCompatTextView textList;

  @NonNull
  public final View viewAsGridLayout;

  @NonNull
  public final View viewAsListLayout;

  /**
   * Private, so instances come only from bind, which has already null-checked all 21 children. The
   * constructor itself checks nothing.
   */
  private FragmentLayoutDialogBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatImageView icon3Span, @NonNull AppCompatImageView icon4Span,
      @NonNull AppCompatImageView iconCenterCrop, @NonNull AppCompatImageView iconCenterInside,
      @NonNull AppCompatImageView iconGrid, @NonNull AppCompatImageView iconList,
      @NonNull TextView label3Span, @NonNull TextView labelView, @NonNull TextView labelViewAs,
      @NonNull View layout3Span, @NonNull View layout4Span, @NonNull View layoutCenterCrop,
      @NonNull View layoutCenterInside, @NonNull AppCompatTextView text3Span,
      @NonNull AppCompatTextView text4Span, @NonNull AppCompatTextView textCenterCrop,
      @NonNull AppCompatTextView textCenterInside, @NonNull AppCompatTextView textGrid,
      @NonNull AppCompatTextView textList, @NonNull View viewAsGridLayout,
      @NonNull View viewAsListLayout) {
    this.root = root;
    this.icon3Span = icon3Span;
    this.icon4Span = icon4Span;
    this.iconCenterCrop = iconCenterCrop;
    this.iconCenterInside = iconCenterInside;
    this.iconGrid = iconGrid;
    this.iconList = iconList;
    this.label3Span = label3Span;
    this.labelView = labelView;
    this.labelViewAs = labelViewAs;
    this.layout3Span = layout3Span;
    this.layout4Span = layout4Span;
    this.layoutCenterCrop = layoutCenterCrop;
    this.layoutCenterInside = layoutCenterInside;
    this.text3Span = text3Span;
    this.text4Span = text4Span;
    this.textCenterCrop = textCenterCrop;
    this.textCenterInside = textCenterInside;
    this.textGrid = textGrid;
    this.textList = textList;
    this.viewAsGridLayout = viewAsGridLayout;
    this.viewAsListLayout = viewAsListLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentLayoutDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the method returns the inflated root rather than the
    // parent, and a non-null parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_layout_dialog, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLayoutDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one ends in an exception naming its id.
    int id;
    // The lookups run in field order, and views already found are dropped on failure. For example,
    // if the first eight succeed and label_view_as is missing, the block breaks with id set to
    // R.id.label_view_as and nothing is constructed.
    missingId: {
      id = R.id.icon_3span;
      AppCompatImageView icon3Span = ViewBindings.findChildViewById(rootView, id);
      if (icon3Span == null) {
        break missingId;
      }

      id = R.id.icon_4span;
      AppCompatImageView icon4Span = ViewBindings.findChildViewById(rootView, id);
      if (icon4Span == null) {
        break missingId;
      }

      id = R.id.icon_center_crop;
      AppCompatImageView iconCenterCrop = ViewBindings.findChildViewById(rootView, id);
      if (iconCenterCrop == null) {
        break missingId;
      }

      id = R.id.icon_center_inside;
      AppCompatImageView iconCenterInside = ViewBindings.findChildViewById(rootView, id);
      if (iconCenterInside == null) {
        break missingId;
      }

      id = R.id.icon_grid;
      AppCompatImageView iconGrid = ViewBindings.findChildViewById(rootView, id);
      if (iconGrid == null) {
        break missingId;
      }

      id = R.id.icon_list;
      AppCompatImageView iconList = ViewBindings.findChildViewById(rootView, id);
      if (iconList == null) {
        break missingId;
      }

      // The field label3Span is filled from R.id.label_span, an id without 3span in its name.
      // Renaming either side must keep this pairing.
      id = R.id.label_span;
      TextView label3Span = ViewBindings.findChildViewById(rootView, id);
      if (label3Span == null) {
        break missingId;
      }

      id = R.id.label_view;
      TextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.label_view_as;
      TextView labelViewAs = ViewBindings.findChildViewById(rootView, id);
      if (labelViewAs == null) {
        break missingId;
      }

      // From here the four layout_* ids bind to plain View fields, so no specific widget class is
      // required for them in the XML.
      id = R.id.layout_3span;
      View layout3Span = ViewBindings.findChildViewById(rootView, id);
      if (layout3Span == null) {
        break missingId;
      }

      id = R.id.layout_4span;
      View layout4Span = ViewBindings.findChildViewById(rootView, id);
      if (layout4Span == null) {
        break missingId;
      }

      id = R.id.layout_center_crop;
      View layoutCenterCrop = ViewBindings.findChildViewById(rootView, id);
      if (layoutCenterCrop == null) {
        break missingId;
      }

      id = R.id.layout_center_inside;
      View layoutCenterInside = ViewBindings.findChildViewById(rootView, id);
      if (layoutCenterInside == null) {
        break missingId;
      }

      id = R.id.text_3span;
      AppCompatTextView text3Span = ViewBindings.findChildViewById(rootView, id);
      if (text3Span == null) {
        break missingId;
      }

      id = R.id.text_4span;
      AppCompatTextView text4Span = ViewBindings.findChildViewById(rootView, id);
      if (text4Span == null) {
        break missingId;
      }

      id = R.id.text_center_crop;
      AppCompatTextView textCenterCrop = ViewBindings.findChildViewById(rootView, id);
      if (textCenterCrop == null) {
        break missingId;
      }

      id = R.id.text_center_inside;
      AppCompatTextView textCenterInside = ViewBindings.findChildViewById(rootView, id);
      if (textCenterInside == null) {
        break missingId;
      }

      id = R.id.text_grid;
      AppCompatTextView textGrid = ViewBindings.findChildViewById(rootView, id);
      if (textGrid == null) {
        break missingId;
      }

      id = R.id.text_list;
      AppCompatTextView textList = ViewBindings.findChildViewById(rootView, id);
      if (textList == null) {
        break missingId;
      }

      // view_as_grid and view_as_list are the last two of the 21 lookups. A layout missing only
      // one of them fails only after all 19 earlier lookups succeed.
      id = R.id.view_as_grid;
      View viewAsGridLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewAsGridLayout == null) {
        break missingId;
      }

      id = R.id.view_as_list;
      View viewAsListLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewAsListLayout == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. Neighbours often share a
      // type (six AppCompatImageViews, three TextViews, six AppCompatTextViews, six Views), so a
      // swap would still compile and bind the wrong views. The ConstraintLayout cast throws
      // ClassCastException for any other root type.
      return new FragmentLayoutDialogBinding((ConstraintLayout) rootView, icon3Span, icon4Span,
          iconCenterCrop, iconCenterInside, iconGrid, iconList, label3Span, labelView, labelViewAs,
          layout3Span, layout4Span, layoutCenterCrop, layoutCenterInside, text3Span, text4Span,
          textCenterCrop, textCenterInside, textGrid, textList, viewAsGridLayout, viewAsListLayout
          );
    }
    // getResourceName turns the saved id into package:type/entry form. A missing text_grid, for
    // example, produces a message ending in id/text_grid.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
