package dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import androidx.appcompat.app.AlertDialog;

/**
 * Stand-in for the common dialog of the maker's private Android library (served by no registry):
 * a builder of settings (texts, buttons, look) and a dialog shown from them. The stand-in shows a
 * plain AlertDialog with the builder's title, message, buttons and cancel setting; the colours,
 * backgrounds and text size are taken and not used.
 */
public final class CommonDialog {
    private CommonDialog() {
    }

    /** Shows the dialog the builder describes; DialogManager.dismissAll closes it. */
    public static AlertDialog show(Activity activity, Builder builder) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(builder.title)
                .setMessage(builder.message)
                .setPositiveButton(builder.positiveText, builder.positiveListener)
                .setNegativeButton(builder.negativeText, builder.negativeListener)
                .setCancelable(builder.cancelable)
                .create();
        DialogManager.add(dialog);
        dialog.show();
        return dialog;
    }

    /** The settings of one dialog. */
    public static class Builder {
        public String tag;
        public String title;
        public String message;
        public String positiveText;
        public String negativeText;
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
        public boolean cancelable = true;
        public boolean useCustomStyle;
        public int titleColor;
        public int messageColor;
        public int positiveTextColor;
        public int negativeTextColor;
        public float textSize;
        public Drawable background;
        public Drawable positiveBackground;
        public Drawable negativeBackground;
        public Drawable positiveButtonBackground;
        public Drawable negativeButtonBackground;
        public Drawable neutralButtonBackground;

        public static Builder newBuilder(Context context) {
            return new Builder();
        }
    }
}
