/*
 * Prepares a CommonDialog builder with a shared dialog look: dark text, a rounded background
 * drawable, one selector drawable for every button and a fixed text size.
 */
package com.prisario.videoeditor.utils;

import android.app.Activity;

import dialog.CommonDialog;
import media.moviestudio.video.maker.R;

public class DialogStyles {

    public static CommonDialog.Builder createStyledDialog(Activity activity) {
        CommonDialog.Builder dialogBuilder = CommonDialog.Builder.newBuilder(activity);
        dialogBuilder.titleColor = 0xFF333333;
        dialogBuilder.messageColor = 0xFF333333;
        dialogBuilder.background = activity.getDrawable(R.drawable.dialog_fillet_bg);
        dialogBuilder.positiveButtonBackground = activity.getResources().getDrawable(R.drawable.square_click_bg_selector);
        dialogBuilder.negativeButtonBackground = activity.getResources().getDrawable(R.drawable.square_click_bg_selector);
        dialogBuilder.neutralButtonBackground = activity.getResources().getDrawable(R.drawable.square_click_bg_selector);
        // getDimension returns the size already converted to pixels for the current display
        // density.
        dialogBuilder.textSize = activity.getResources().getDimension(R.dimen.sp_12);
        // Callers may reassign this or any other field on the returned builder before building the
        // dialog.
        dialogBuilder.cancelable = false;
        return dialogBuilder;
    }
}
