/*
 * Static conversions from dp or sp to pixels and back, plus a view snapshot; the int and alias
 * overloads all end in dp2px or sp2px.
 */
package com.prisario.videoeditor.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * dp and sp to pixels and back, by the display's density.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5, so 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    /** By the system's display density, for callers with no context at hand. */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int dp(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static float px2dp(Context context, float px) {
        // Not rounded: 5 px at density 1.5 gives about 3.33 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static float px2sp(Context context, float px) {
        // scaledDensity includes the user's font size setting, so sp values follow it.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int sp2px(Context context, int sp) {
        return sp2px(context, (float) sp);
    }

    public static int spToPx(Context context, float sp) {
        return sp2px(context, sp);
    }

    /** The view as drawn now, at its laid-out size. */
    public static Bitmap captureView(View view) {
        // A view not yet laid out is 0 by 0; the minimum of 1 keeps createBitmap, which rejects
        // zero sizes, from failing.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
