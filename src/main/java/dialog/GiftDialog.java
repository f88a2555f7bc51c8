/*
 * Builds a plain alert dialog from the gift's fields and shows it at once. OK asks AppWallManager
 * to open the gift, while cancel, back and a tap outside only close it. In every case the dismiss
 * listener runs the callback, which may be null.
 */
package dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import androidx.appcompat.app.AlertDialog;

import com.prisario.appwall.GiftEntity;

import app.appwall.AppWallManager;

/**
 * Offers one gift in a dialog: its icon, title and description; OK opens it. The callback runs
 * once the dialog is gone, whichever way it was closed.
 */
public final class GiftDialog {
    private GiftDialog() {
    }

    public static void show(Activity activity, GiftEntity gift, Runnable callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(gift.getTitle())
                .setMessage(gift.getDescription())
                .setPositiveButton(android.R.string.ok, (dialog, which) -> AppWallManager.getInstance().openGift(gift))
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(dialog -> {
                    if (callback != null) {
                        callback.run();
                    }
                });
        // Only an icon already cached on disk is drawn, so the dialog fetches nothing; otherwise
        // it shows without an icon.
        if (gift.isIconCached()) {
            builder.setIcon(Drawable.createFromPath(gift.getIconPath()));
        }
        builder.show();
    }
}
