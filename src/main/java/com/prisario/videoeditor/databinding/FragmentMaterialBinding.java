/*
 * Binds the fragment_material layout: a LinearLayout root, a RecyclerView and an included
 * sub-layout wrapped in its own DoodlePensizeFragmentLayoutBinding. inflate creates the view tree
 * and passes it to bind. bind finds the include's view, hands it to the nested binding's bind,
 * then looks up the RecyclerView and builds this binding.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import media.moviestudio.video.maker.R;

public final class FragmentMaterialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * A nested binding built from the view with id R.id.include rather than a single view, so its
   * children are reached through its own fields.
   */
  @NonNull
  public final DoodlePensizeFragmentLayoutBinding pensizeBinding;

  @NonNull
  public final RecyclerView mosaicList;

  private FragmentMaterialBinding(@NonNull LinearLayout root,
      @NonNull DoodlePensizeFragmentLayoutBinding pensizeBinding,
      @NonNull RecyclerView mosaicList) {
    this.root = root;
    this.pensizeBinding = pensizeBinding;
    this.mosaicList = mosaicList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentMaterialBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_* attributes are ignored until a container adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_material, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMaterialBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one ends in an exception naming its id.
    int id;
    missingId: {
      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // Runs before rv_mosaic is looked up, so anything thrown by this call escapes bind without
      // the missing-id message.
      DoodlePensizeFragmentLayoutBinding pensizeBinding = DoodlePensizeFragmentLayoutBinding.bind(include);

      id = R.id.rv_mosaic;
      RecyclerView mosaicList = ViewBindings.findChildViewById(rootView, id);
      if (mosaicList == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other type throws
      // ClassCastException.
      return new FragmentMaterialBinding((LinearLayout) rootView, pensizeBinding, mosaicList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
