/*
 * Builds the modal permission prompt that this PermissionDialogProvider hands out, in a detailed
 * layout when create gets after = true and a simpler one otherwise. Both builders start from the
 * same white, rounded, non-cancelable base and show the popup at once. They then wire its two
 * buttons to report BUTTON_POSITIVE or BUTTON_NEGATIVE, with the shown dialog, to the caller's
 * listeners. The type given at construction picks the message text, the step rows or the icon;
 * only 144 and 145 change anything, and other values keep what the inflated layout declares.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.graphics.ShapeUtils;
import app.permission.PermissionDialogProvider;
import app.popup.AlertPopup;
import app.popup.PopupDialog;
import app.resources.DrawableIds;
import resources.ids.LayoutIds;
import resources.ids.StringIds;
import app.resources.ViewIds;
import app.util.DensityUtils;
import app.util.SdkUtils;

public class DialogFactory implements PermissionDialogProvider {
    /**
     * Fixed per instance and read by both builders, so one factory always yields the same wording
     * for a given layout.
     */
    private final int type;

    public DialogFactory(int type) {
        this.type = type;
    }

    /**
     * The 14 dp corner radius is converted to pixels for this activity. Back presses and outside
     * taps do not close the dialog, and the button handlers below do not dismiss it either, so
     * closing is left to the listeners, which receive the dialog.
     */
    private AlertPopup.Params createBaseDialog(@NonNull Activity activity) {
        AlertPopup.Params builder = AlertPopup.Params.create(activity);
        builder.background = ShapeUtils.roundRect(Color.WHITE, DensityUtils.dp2px(activity, 14));
        builder.cancelable = false;
        builder.cancelOnTouchOutside = false;
        return builder;
    }

    @NonNull
    @Override
    public Dialog create(@NonNull Activity activity, boolean after, DialogInterface.OnClickListener positive,
            DialogInterface.OnClickListener negative) {
        // Both paths return a dialog that is already showing, so callers must not call show on it
        // again.
        if (after) {
            return buildPrimaryDialog(activity, positive, negative);
        }
        return buildSecondaryDialog(activity, positive, negative);
    }

    private Dialog buildPrimaryDialog(Activity activity, DialogInterface.OnClickListener positive,
            DialogInterface.OnClickListener negative) {
        AlertPopup.Params builder = createBaseDialog(activity);
        builder.contentView = activity.getLayoutInflater().inflate(LayoutIds.dialog_permission_detail, null);
        // Shown before the views are looked up, because the click lambdas below need the
        // PopupDialog that show returns. The views are then changed in place on the already
        // visible content view.
        PopupDialog dialog = AlertPopup.show(activity, builder);
        View btnOpen = builder.contentView.findViewById(ViewIds.dialog_positive);
        View btnCancel = builder.contentView.findViewById(ViewIds.dialog_negative);
        // Both listeners must be non-null, because each click calls onClick on them directly.
        btnCancel.setOnClickListener(v -> invokeNegative(negative, dialog, v));
        btnOpen.setOnClickListener(v -> invokePositive(positive, dialog, v));
        TextView status = builder.contentView.findViewById(ViewIds.dialog_message);
        View settingRow1 = builder.contentView.findViewById(ViewIds.dialog_step1);
        View settingRow2 = builder.contentView.findViewById(ViewIds.dialog_step2);
        View settingRow3 = builder.contentView.findViewById(ViewIds.dialog_step3);
        // For type 144 on Android 13 (TIRAMISU) or later, the new tip text is shown and all three
        // step rows are made visible. On older versions only the legacy detail text is set, and
        // the rows keep the layout's visibility.
        if (type == 144) {
            if (SdkUtils.isAtLeast(Build.VERSION_CODES.TIRAMISU)) {
                status.setText(StringIds.permission_tip_new);
                settingRow1.setVisibility(View.VISIBLE);
                settingRow2.setVisibility(View.VISIBLE);
                settingRow3.setVisibility(View.VISIBLE);
            } else {
                status.setText(StringIds.permission_detail_legacy);
            }
        } else if (type == 145) {
            status.setText(StringIds.permission_detail_alt);
        }
        return dialog;
    }

    private Dialog buildSecondaryDialog(Activity activity, DialogInterface.OnClickListener positive,
            DialogInterface.OnClickListener negative) {
        AlertPopup.Params builder = createBaseDialog(activity);
        builder.contentView = activity.getLayoutInflater().inflate(LayoutIds.dialog_permission_simple, null);
        PopupDialog dialog = AlertPopup.show(activity, builder);
        final View btnSetDefault = builder.contentView.findViewById(ViewIds.dialog_positive);
        btnSetDefault.setOnClickListener(v -> invokePositiveAlt(positive, dialog, v));
        View btnNotNow = builder.contentView.findViewById(ViewIds.dialog_negative);
        btnNotNow.setOnClickListener(v -> invokeNegativeAlt(negative, dialog, v));
        ImageView statusIcon = builder.contentView.findViewById(ViewIds.dialog_icon);
        TextView status = builder.contentView.findViewById(ViewIds.dialog_message);
        // Types 144 and 145 both use the same permission icon and differ only in text. Any other
        // type keeps the layout's icon and message.
        if (type == 144) {
            statusIcon.setImageResource(DrawableIds.ic_permission);
            if (SdkUtils.isAtLeast(Build.VERSION_CODES.TIRAMISU)) {
                status.setText(StringIds.permission_tip_new);
            } else {
                status.setText(StringIds.permission_tip_legacy);
            }
        } else if (type == 145) {
            statusIcon.setImageResource(DrawableIds.ic_permission);
            status.setText(StringIds.permission_tip_alt);
        }
        return dialog;
    }

    /**
     * These four helpers ignore the clicked view and only map a button to its DialogInterface
     * constant. Each one passes the PopupDialog as the DialogInterface argument.
     */
    private static void invokeNegative(DialogInterface.OnClickListener listener, PopupDialog dialog, View v) {
        listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }

    private static void invokePositive(DialogInterface.OnClickListener listener, PopupDialog dialog, View v) {
        listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private static void invokePositiveAlt(DialogInterface.OnClickListener listener, PopupDialog dialog, View v) {
        listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private static void invokeNegativeAlt(DialogInterface.OnClickListener listener, PopupDialog dialog, View v) {
        listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }

}
