/*
 * Exposes a ConstraintLayout through the ViewBinding interface; getRoot hands back the stored root
 * field unchanged.
 */
package com.prisario.videoeditor.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class MainFunctionLine1Binding implements ViewBinding {

  @NonNull
  private ConstraintLayout root;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}
