/*
 * Collects static helpers that share no state: recolouring a tool row, a limit toast, opening
 * another app or its store page, and clearing the image cache.
 */
package tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welmerix.common.view.navigation.NavigationLayout;

import common.AppStoreHelper;
import core.ContextHolder;
import media.moviestudio.video.maker.R;
import toast.ToastUtils;

/**
 * Helpers of the photo editors' tool rows and picture groups.
 */
public class GroupDataListFilter {

    /** Colours the tool row: style 0 light (dark labels on white), any other dark. */
    public static void applyNavigationStyle(Activity activity, NavigationLayout navigation, int style) {
        boolean light = style == 0;
        navigation.setBackgroundColor(light ? Color.WHITE : Color.BLACK);
        // Only direct TextView children are recoloured; text nested deeper inside a child keeps
        // its colour.
        for (int i = 0; i < navigation.getChildCount(); i++) {
            View child = navigation.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(light ? Color.DKGRAY : Color.WHITE);
            }
        }
    }

    public static void showStickerLimit(Context context) {
        ToastUtils.show(context, R.string.sticker_limit);
    }

    /** Opens the app when it is installed, else its page in the store app. */
    public static void openApp(Context context, String packageName) {
        // Null when the package is not installed or has no launcher activity; either case leads to
        // the store branch.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent);
        } else {
            AppStoreHelper.openStore(context, AppStoreHelper.getStoreUrl(packageName));
        }
    }

    /** Drops the group pictures kept in the image disk cache; runs off the main thread. */
    public static void clearCache() {
        // Glide's clearDiskCache empties the whole disk cache, so other cached images are fetched
        // again too. Glide rejects this call on the main thread.
        Glide.get(ContextHolder.getInstance().getContext()).clearDiskCache();
    }
}
