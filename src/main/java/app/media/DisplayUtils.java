/*
 * Computes preview sizes in pixels from the real display size. getScreenSize reads the display's
 * real metrics by reflection and falls back to DeviceUtils for any missing value. The fit helpers
 * derive a width/height pair from that size, and several of them delegate to fitAspectRatio with a
 * fixed or caller-given ratio. Each helper returns a two-element float array of width then height
 * and queries the screen again on every call.
 */
package app.media;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

import util.DeviceUtils;

public class DisplayUtils {
    public static float[] getFullScreenSize(Activity activity) {
        // Full screen width and height, converted to float.
        return new float[]{(float) DisplayUtils.getScreenSize(activity)[0], (float) DisplayUtils.getScreenSize(activity)[1]};
    }

    // Largest size with the given aspect ratio that fits the screen.
    public static float[] fitAspectRatio(Activity activity, float ratio, float f2) {
        float width;
        float height;
        float screenWidth = (float) DisplayUtils.getScreenSize(activity)[0];
        float screenHeight = (float) DisplayUtils.getScreenSize(activity)[1];
        // When the target ratio is at least the screen ratio, width is full and height is
        // width/ratio, e.g. a 1080x1920 screen at 16:9 gives 1080x607.5.
        if (ratio >= screenWidth / screenHeight) {
            height = screenWidth / ratio;
            width = screenWidth;
        } else {
            // Otherwise height is full and width is height*ratio; for example, a 1080x1920 screen
            // at 1:2 gives 960x1920.
            width = screenHeight * ratio;
            height = screenHeight;
        }
        return new float[]{width, height};
    }

    // Real screen size in pixels.
    public static int[] getScreenSize(Activity activity) {
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        int[] size = new int[]{0, 0};
        DisplayMetrics displayMetrics = new DisplayMetrics();
        try {
            // getRealMetrics is invoked by reflection and reports the full display size without
            // subtracting system decorations; any exception leaves both entries at 0.
            Class.forName("android.view.Display").getMethod("getRealMetrics", new Class[]{DisplayMetrics.class}).invoke(defaultDisplay, new Object[]{displayMetrics});
            size[0] = displayMetrics.widthPixels;
            size[1] = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each dimension falls back to DeviceUtils on its own when reflection failed or reported a
        // non-positive value.
        if (size[0] <= 0) {
            size[0] = DeviceUtils.getScreenWidth(activity);
        }
        if (size[1] <= 0) {
            size[1] = DeviceUtils.getScreenHeight(activity);
        }
        return size;
    }

    public static float[] fitRatio2x1(Activity activity, float ratio) {
        // Fixed 2:1 target; for example, a 1080x1920 screen gives 1080x540.
        return DisplayUtils.fitAspectRatio(activity, 2.0f, ratio);
    }

    public static float[] fitRatio4x3(Activity activity, float ratio) {
        // Fixed 4:3 target; for example, a 1080x1920 screen gives 1080x810.
        return DisplayUtils.fitAspectRatio(activity, 1.3333334f, ratio);
    }

    public static float[] fitScreenWidth(Activity activity, float ratio) {
        // Fills the screen width and keeps the ratio, so the height can exceed the screen; for
        // example, 1080 wide at 16:9 gives height 607.5.
        float screenWidth = (float) DisplayUtils.getScreenSize(activity)[0];
        // The ratio must be non-zero; here ratio comes from a width and height already checked
        // non-zero.
        return new float[]{screenWidth, screenWidth / ratio};
    }

    public static float[] fitScreenHeight(Activity activity, float ratio) {
        float screenHeight = (float) DisplayUtils.getScreenSize(activity)[1];
        // Fills the screen height and keeps the ratio, so the width can exceed the screen; for
        // example, 1920 high at 16:9 gives width about 3413.
        return new float[]{ratio * screenHeight, screenHeight};
    }

    public static float[] fitVideoSize(Activity activity, int width, int height) {
        float screenWidth = (float) DisplayUtils.getScreenSize(activity)[0];
        float screenHeight = (float) DisplayUtils.getScreenSize(activity)[1];
        // A video that fits in both dimensions keeps its native size. Otherwise it gets the
        // largest size of its own ratio; for example, 3840x2160 on a 1080x1920 screen becomes
        // 1080x607.5.
        if (((float) width) <= screenWidth && ((float) height) <= screenHeight) {
            return new float[]{(float) width, (float) height};
        }
        return DisplayUtils.fitAspectRatio(activity, ((float) width) / ((float) height), screenWidth / screenHeight);
    }

    public static float[] fitOriginalRatio(Activity activity, float ratio) {
        // Uses the media's own ratio as the target.
        return DisplayUtils.fitAspectRatio(activity, ratio, ratio);
    }

    public static float[] fitRatio16x9(Activity activity, float ratio) {
        // Fixed 16:9 target; for example, a 1080x1920 screen gives 1080x607.5.
        return DisplayUtils.fitAspectRatio(activity, 1.7777778f, ratio);
    }
}
