/*
 * Offers thin static wrappers. The size queries pass through to ScreenUtils, while getDisplayWidth
 * and getWidthByRatio read the resources' display metrics directly, and the orientation and tablet
 * checks read the Configuration. screenWidth, isPad and isLargeScreen are aliases of other methods
 * here.
 */
package util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.prisario.videoeditor.utils.ScreenUtils;

/**
 * Screen size, orientation and the tablet check of the device the app runs on.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtils.getScreenHeight(context);
    }

    /** With real, the whole display including the system bars. */
    public static int getScreenWidth(Context context, boolean real) {
        return ScreenUtils.getScreenWidth(context, real);
    }

    public static int getScreenHeight(Context context, boolean real) {
        return ScreenUtils.getScreenHeight(context, real);
    }

    /**
     * Width and height in pixels. With real, the whole display including the system bars; with
     * swap, the two come back the other way round.
     */
    public static int[] getScreenSize(Context context, boolean real, boolean swap) {
        int width = ScreenUtils.getScreenWidth(context, real);
        int height = ScreenUtils.getScreenHeight(context, real);
        // A 1080 by 2400 screen gives {1080, 2400}, or {2400, 1080} with swap.
        return swap ? new int[]{height, width} : new int[]{width, height};
    }

    public static int getDisplayWidth(Context context) {
        // Read from the resources' metrics, not through ScreenUtils.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }

    /**
     * That share of the shorter screen side in landscape, of the width in portrait, so a dialog
     * keeps one width however the device is turned.
     */
    public static int getWidthByRatio(Context context, Configuration config, float ratio) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Orientation comes from config and sizes from the context. In landscape at 2400 by 1080
        // with ratio 0.8, the shorter side 1080 gives 864; in portrait 1080 wide, the result is
        // also 864. The cast drops any fraction.
        int side = isLandscape(config) ? Math.min(metrics.widthPixels, metrics.heightPixels) : metrics.widthPixels;
        return (int) (side * ratio);
    }

    public static boolean isLandscape(Configuration config) {
        return config.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isLandscape(Context context) {
        return isLandscape(context.getResources().getConfiguration());
    }

    /** A screen whose shorter side is at least 600dp. */
    public static boolean isTablet(Context context) {
        // smallestScreenWidthDp does not change with rotation, so a device gets the same answer in
        // both orientations.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isPad(Context context) {
        return isTablet(context);
    }

    public static boolean isLargeScreen(Context context) {
        return isTablet(context);
    }
}
