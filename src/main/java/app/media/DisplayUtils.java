package app.media;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

import util.DeviceUtils;

public class DisplayUtils {
    public static float[] getFullScreenSize(Activity activity) {
        return new float[]{(float) DisplayUtils.getScreenSize(activity)[0], (float) DisplayUtils.getScreenSize(activity)[1]};
    }

    // Largest size with the given aspect ratio that fits the screen.
    public static float[] fitAspectRatio(Activity activity, float f, float f2) {
        float f3;
        float f4;
        float f5 = (float) DisplayUtils.getScreenSize(activity)[0];
        float f6 = (float) DisplayUtils.getScreenSize(activity)[1];
        // f is the target ratio; when it is at least the screen ratio, width is full and height is
        // width/f, e.g. a 1080x1920 screen at 16:9 gives 1080x607.5.
        if (f >= f5 / f6) {
            f4 = f5 / f;
            f3 = f5;
        } else {
            f3 = f6 * f;
            f4 = f6;
        }
        return new float[]{f3, f4};
    }

    // Real screen size in pixels.
    public static int[] getScreenSize(Activity activity) {
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        int[] iArr = new int[]{0, 0};
        DisplayMetrics displayMetrics = new DisplayMetrics();
        try {
            // getRealMetrics is called by reflection and includes system bar areas; on failure the
            // size falls back below.
            Class.forName("android.view.Display").getMethod("getRealMetrics", new Class[]{DisplayMetrics.class}).invoke(defaultDisplay, new Object[]{displayMetrics});
            iArr[0] = displayMetrics.widthPixels;
            iArr[1] = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Zero or negative values fall back to the DeviceUtils screen size.
        if (iArr[0] <= 0) {
            iArr[0] = DeviceUtils.getScreenWidth(activity);
        }
        if (iArr[1] <= 0) {
            iArr[1] = DeviceUtils.getScreenHeight(activity);
        }
        return iArr;
    }

    public static float[] fitRatio2x1(Activity activity, float f) {
        return DisplayUtils.fitAspectRatio(activity, 2.0f, f);
    }

    public static float[] fitRatio4x3(Activity activity, float f) {
        return DisplayUtils.fitAspectRatio(activity, 1.3333334f, f);
    }

    public static float[] fitScreenWidth(Activity activity, float f) {
        float f2 = (float) DisplayUtils.getScreenSize(activity)[0];
        // The ratio must be non-zero; here f comes from a width and height already checked
        // non-zero.
        return new float[]{f2, f2 / f};
    }

    public static float[] fitScreenHeight(Activity activity, float f) {
        float f2 = (float) DisplayUtils.getScreenSize(activity)[1];
        return new float[]{f * f2, f2};
    }

    public static float[] fitVideoSize(Activity activity, int i, int i2) {
        float f = (float) DisplayUtils.getScreenSize(activity)[0];
        float f2 = (float) DisplayUtils.getScreenSize(activity)[1];
        // A video that already fits the screen keeps its own pixel size and is not enlarged.
        if (((float) i) <= f && ((float) i2) <= f2) {
            return new float[]{(float) i, (float) i2};
        }
        return DisplayUtils.fitAspectRatio(activity, ((float) i) / ((float) i2), f / f2);
    }

    public static float[] fitOriginalRatio(Activity activity, float f) {
        return DisplayUtils.fitAspectRatio(activity, f, f);
    }

    public static float[] fitRatio16x9(Activity activity, float f) {
        return DisplayUtils.fitAspectRatio(activity, 1.7777778f, f);
    }
}
