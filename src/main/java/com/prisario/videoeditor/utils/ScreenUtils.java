/*
 * Reads screen, window and system bar sizes in pixels from the window service and system
 * resources. Width and height lookups without a flag report the default display's app area through
 * getMetrics, and the real flag switches to getRealMetrics for the whole display. getScreenSize
 * picks its method by platform level. The status bar height is the one cached value: it is found
 * once by reflection, or set to a 25 dp fallback, and then reused by every later call.
 */
package com.prisario.videoeditor.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class ScreenUtils {
    /**
     * A value of 0 means not yet computed. Any positive value found is kept for the rest of the
     * process, even for a different context.
     */
    private static int cachedStatusBarHeight = 0;

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /** With real, the whole display including the system bars. */
    public static int getScreenWidth(Context context, boolean real) {
        return real ? getRealMetrics(context).widthPixels : getScreenWidth(context);
    }

    public static int getScreenHeight(Context context, boolean real) {
        return real ? getRealMetrics(context).heightPixels : getScreenHeight(context);
    }

    private static DisplayMetrics getRealMetrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    /** The platform's navigation bar height, 0 where it has none. */
    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the name is unknown. The dimen value is returned without
        // checking whether a navigation bar is shown at the moment.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int[] getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // From Android R on, the result is the bounds of the current window rather than display
        // metrics, so on these versions it follows a resized or split-screen window.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Rect bounds = wm.getCurrentWindowMetrics().getBounds();
            return new int[]{bounds.width(), bounds.height()};
        }
        DisplayMetrics metrics =  new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int getStatusBarHeight(Context context) {
        if (cachedStatusBarHeight != 0) {
            return cachedStatusBarHeight;
        }
        try {
            // Reads the status_bar_height id from the platform's internal dimen class. Any failure
            // here, such as a missing class or field, is printed and left to the fallback below.
            @SuppressLint("PrivateApi") Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object dimens = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resId = Integer.parseInt(field.get(dimens).toString());
            cachedStatusBarHeight = context.getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both a failed lookup and a zero size land here. The 25 dp fallback is cached as well, so
        // reflection is not retried on later calls.
        if (cachedStatusBarHeight <= 0) {
            cachedStatusBarHeight = DensityUtils.dpToPx(context, 25.0F);
        }
        return cachedStatusBarHeight;
    }
}
