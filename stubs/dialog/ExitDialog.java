package dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import adconfig.AdDialogOptions;
import media.moviestudio.video.maker.R;

/**
 * Stand-in for the ad SDK's exit dialog (an exit question over a native ad). No ad is shown: it
 * asks whether to leave, and OK runs the exit task.
 */
public final class ExitDialog {
    private ExitDialog() {
    }

    public static void show(Activity activity, AdDialogOptions options, Runnable exitTask, boolean isNetworkAvailable) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.exit_app_message)
                .setCancelable(options.isCancelable())
                .setPositiveButton(android.R.string.ok, (dialog, which) -> exitTask.run())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
