/*
 * Implements ViewBinding by holding a ConstraintLayout and handing that same instance back from
 * getRoot as the binding's root view.
 */
package com.prisario.videoeditor.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutAdmobNativeChildBinding implements ViewBinding {
  @NonNull
    private ConstraintLayout rootLayout;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
