/*
 * Every overload ends in show(Context, CharSequence, int), which drops null input, switches to the
 * application context and makes the toast on the main thread, posting there when called from
 * another thread. The many show and showToast names are aliases that pass their arguments straight
 * through. A shared main-thread Handler carries that post and, for a millisecond duration, the
 * later cancel.
 */
package toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts from any thread. The int after the text is either a Toast length
 * (LENGTH_SHORT, LENGTH_LONG) or how long the toast stays, in milliseconds.
 */
public final class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        // getString runs on the caller's thread before any posting. A null context here throws,
        // unlike in the text overload, which ignores it.
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId, int duration) {
        show(context, context.getString(resId), duration);
    }

    public static void show(Context context, CharSequence text, int duration) {
        if (context == null || text == null) {
            return;
        }
        // The application context is used when there is one, so a toast posted for later does not
        // keep an activity reachable.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable showIt = () -> {
            // 0 and 1 are the Toast lengths, and any other value counts as milliseconds. For
            // example, 1500 shows a short toast and posts a cancel 1500 ms later.
            boolean timed = duration != Toast.LENGTH_SHORT && duration != Toast.LENGTH_LONG;
            Toast toast = Toast.makeText(appContext, text, timed ? Toast.LENGTH_SHORT : duration);
            toast.show();
            if (timed) {
                MAIN.postDelayed(toast::cancel, duration);
            }
        };
        // The toast is made on the main looper: directly when the caller is already there,
        // otherwise through a post that runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showIt.run();
        } else {
            MAIN.post(showIt);
        }
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showToast(Context context, int resId, int duration) {
        show(context, resId, duration);
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showText(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToastText(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showResource(Context context, int resId) {
        show(context, resId);
    }

    public static void showTextRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showToastRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showShort(Context context, int resId) {
        show(context, resId);
    }

    public static void showMessage(Context context, int resId) {
        show(context, resId);
    }

    public static void showMessageFor(Context context, int resId, int duration) {
        show(context, resId, duration);
    }

    public static void showWithDuration(Context context, int resId, int duration) {
        show(context, resId, duration);
    }
}
