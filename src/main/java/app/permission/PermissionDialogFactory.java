/*
 * Adapts PermissionDialog to the permission library's settings-dialog factory. createDialog builds
 * a dialog without showing it. Its title falls back to a string resource when none is given, its
 * detail line is hidden, and its buttons report BUTTON_NEGATIVE or BUTTON_POSITIVE to the
 * library's listener. DialogParams collects the two texts through chained setters.
 */
package app.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lb.library.permission.AppSettingsDialog;

import media.moviestudio.video.maker.R;

/**
 * The "open settings" dialog that AppSettingsDialogHolderActivity shows after a permission was
 * refused for good: the given title and message, Cancel and Open.
 */
public class PermissionDialogFactory implements AppSettingsDialog.DialogFactory {
    private final DialogParams params;

    public PermissionDialogFactory(Activity activity, DialogParams params) {
        this.params = params;
    }

    @Override
    public Dialog createDialog(Activity host, DialogInterface.OnClickListener listener) {
        // A one-slot array lets the callbacks, which are built before the dialog exists, refer to
        // it. The slot is filled by the assignment before any button can be tapped.
        Dialog[] dialog = new Dialog[1];
        dialog[0] = new PermissionDialog(host) {
            @Override
            protected void setTitle(TextView titleView) {
                if (TextUtils.isEmpty(params.title)) {
                    titleView.setText(R.string.permission_title);
                } else {
                    titleView.setText(params.title);
                }
            }

            @Override
            protected void setMessageTexts(TextView messageView, TextView messageDetailView) {
                messageView.setText(params.message);
                messageDetailView.setVisibility(View.GONE);
            }

            @Override
            protected void setButtonTexts(TextView negativeButton, TextView positiveButton) {
                negativeButton.setText(R.string.p_cancel);
                positiveButton.setText(R.string.permission_open);
            }
        }.create(() -> listener.onClick(dialog[0], DialogInterface.BUTTON_NEGATIVE),
                () -> listener.onClick(dialog[0], DialogInterface.BUTTON_POSITIVE));
        return dialog[0];
    }

    /** Title and message of the dialog. */
    public static class DialogParams {
        private String title;
        private String message;

        /**
         * Each setter returns this, so the params can be built in one chain, e.g. new
         * DialogParams().setTitle(t).setMessage(m).
         */
        public DialogParams setTitle(String title) {
            this.title = title;
            return this;
        }

        public DialogParams setMessage(String message) {
            this.message = message;
            return this;
        }
    }
}
