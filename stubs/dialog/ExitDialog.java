package dialog;

import android.app.Activity;
import android.content.res.Configuration;

import androidx.appcompat.app.AlertDialog;

import com.prisario.appwall.GiftEntity;

import adconfig.AdDialogOptions;
import app.appwall.AppWallManager;
import app.appwall.ui.BaseItem;
import app.appwall.ui.ExitAdItem;
import app.appwall.ui.GiftAdItem;
import app.appwall.ui.GiftImageItem;
import gift.GiftQuery;
import gift.GiftRepository;
import media.moviestudio.video.maker.R;

/**
 * Stand-in for the ad SDK's exit dialog (an exit question over a native ad). It asks whether to
 * leave, over the gift wall's exit row (a gift the wall holds, else the native ad slot, which
 * stays empty: no ad loads), and OK runs the exit task.
 */
public final class ExitDialog {
    private static final String NATIVE = "ADMOB_NATIVE";

    private ExitDialog() {
    }

    public static void show(Activity activity, AdDialogOptions options, Runnable exitTask, boolean isNetworkAvailable) {
        boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        new AlertDialog.Builder(activity)
                .setMessage(R.string.exit_app_message)
                .setView(exitRow(activity).getView(landscape))
                .setCancelable(options.isCancelable())
                .setPositiveButton(android.R.string.ok, (dialog, which) -> exitTask.run())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private static BaseItem exitRow(Activity activity) {
        GiftRepository gifts = AppWallManager.getInstance().getGiftRepository();
        GiftEntity gift = AppWallManager.getInstance().hasGift() ? gifts.findGift(new GiftQuery(true)) : null;
        if (gift == null) {
            return new ExitAdItem(activity, NATIVE);
        }
        gifts.recordGift(gift, true);
        return gift.hasPoster() ? new GiftImageItem(activity, gift) : new GiftAdItem(activity, NATIVE, gift);
    }
}
