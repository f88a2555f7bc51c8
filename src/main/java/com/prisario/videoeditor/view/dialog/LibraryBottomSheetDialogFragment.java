/*
 * Base for bottom sheet dialogs hosted by a BaseActivity, with swiping turned off.
 */
package com.prisario.videoeditor.view.dialog;

import com.prisario.base.activity.BBottomSheetDialog;
import com.prisario.videoeditor.base.BaseActivity;

public abstract class LibraryBottomSheetDialogFragment extends BBottomSheetDialog<BaseActivity> {
    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }
}
