/*
 * Shows the permission guide as a floating popup that can be cancelled. Confirm closes the current
 * popup and then runs the caller's callback, while close only dismisses it. configureDialog sets
 * size, cancel behaviour, dim and background before FloatingPopup.show, and subclasses can
 * override it.
 */
package app.dialog;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.permission.PermissionGuide;
import app.popup.FloatingPopup;
import app.popup.PopupDialog;
import resources.ids.LayoutIds;
import app.resources.ViewIds;
import app.util.DensityUtils;
import app.util.DrawableUtils;

public class PermissionDialogShower implements PermissionGuide.GuideShower {

    @Override
    public void show(@NonNull Activity activity, @NonNull Runnable onLaunchSdCardSettings) {
        final FloatingPopup.Params builder = new FloatingPopup.Params();
        builder.contentView = activity.getLayoutInflater().inflate(LayoutIds.dialog_permission_guide, null);
        builder.contentView.findViewById(ViewIds.guide_confirm).setOnClickListener(v -> {
            // The popup is dismissed before the callback runs, so the callback always starts with
            // this guide already closed.
            PopupDialog.dismissCurrent();
            onLaunchSdCardSettings.run();
        });
        builder.contentView.findViewById(ViewIds.guide_close).setOnClickListener(v -> {
            PopupDialog.dismissCurrent();
        });
        configureDialog(activity, builder);
        FloatingPopup.show(activity, builder);
    }

    /**
     * Runs after the buttons are wired but before show, so any Params it sets take effect on
     * display. The corner radius is 14 dp converted to pixels for this activity.
     */
    protected void configureDialog(@NonNull Activity activity, @NonNull FloatingPopup.Params builder) {
        builder.width = -10;
        builder.height = -2;
        // Unlike the DialogFactory prompts, back presses and outside taps close this one.
        builder.cancelable = true;
        builder.cancelOnTouchOutside = true;
        builder.dimAmount = 0.5f;
        builder.background = DrawableUtils.createRoundRect(DensityUtils.dp2px(activity, 14.0f), -1);
    }
}
