/*
 * Builds a dialog entirely in code and lets a subclass fill in its texts through three hooks.
 * create lays out the title, message, detail line and a right-aligned button row, then calls the
 * hooks once the views exist. Both buttons and cancel go through finish, which takes the chosen
 * action, clears both slots, dismisses the dialog and then runs the action. show is create
 * followed by Dialog.show. create is package-private, so PermissionDialogFactory can return a
 * dialog that is not yet shown.
 */
package app.permission;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A permission dialog: title, message, an optional detail line and two buttons. Subclasses give
 * the texts. Exactly one of the two actions given to show runs: the positive one for the positive
 * button, the other for the negative button, back or a touch outside.
 */
public abstract class PermissionDialog {
    private final Activity activity;

    protected PermissionDialog(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    protected abstract void setTitle(TextView titleView);

    protected abstract void setMessageTexts(TextView messageView, TextView messageDetailView);

    protected abstract void setButtonTexts(TextView negativeButton, TextView positiveButton);

    public Dialog show(Runnable onNegative, Runnable onPositive) {
        Dialog dialog = create(onNegative, onPositive);
        dialog.show();
        return dialog;
    }

    Dialog create(Runnable onNegative, Runnable onPositive) {
        Dialog dialog = new Dialog(activity);
        // Sizes are given in dp and turned into pixels through dp(), so the layout scales with
        // screen density.
        int padding = dp(20);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, dp(8));

        TextView title = new TextView(activity);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        TextView message = new TextView(activity);
        message.setPadding(0, dp(12), 0, 0);
        TextView detail = new TextView(activity);
        detail.setPadding(0, dp(8), 0, 0);
        root.addView(title);
        root.addView(message);
        root.addView(detail);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(0, dp(16), 0, 0);
        TextView negative = button();
        TextView positive = button();
        buttons.addView(negative);
        buttons.addView(positive);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The hooks run after the views are added and before the listeners are set, so a subclass
        // can change text or visibility, as PermissionDialogFactory hides the detail line.
        setTitle(title);
        setMessageTexts(message, detail);
        setButtonTexts(negative, positive);

        // Whichever comes first decides; the dismiss that follows runs nothing more.
        Runnable[] pending = {onNegative, onPositive};
        negative.setOnClickListener(v -> finish(dialog, pending, 0));
        positive.setOnClickListener(v -> finish(dialog, pending, 1));
        dialog.setOnCancelListener(d -> finish(dialog, pending, 0));
        dialog.setContentView(root);
        return dialog;
    }

    /**
     * which is 0 for negative and 1 for positive. Nulling both slots before the dismiss means any
     * later click or cancel reads null, so at most one action ever runs.
     */
    private static void finish(Dialog dialog, Runnable[] pending, int which) {
        Runnable action = pending[which];
        pending[0] = null;
        pending[1] = null;
        dialog.dismiss();
        if (action != null) {
            action.run();
        }
    }

    private TextView button() {
        TextView button = new TextView(activity);
        button.setPadding(dp(16), dp(10), dp(16), dp(10));
        button.setTypeface(Typeface.DEFAULT_BOLD);
        return button;
    }

    private int dp(float value) {
        // The result is truncated toward zero, e.g. 20 dp at density 2.625 is 52.5 px and becomes
        // 52.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }
}
