// Stand-in for com.lb.library.AndroidUtil, a helper from the maker's private Android library that no
// registry serves: it keeps the application and starts/ends screens, the members the app calls.
package com.lb.library;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

public final class AndroidUtil {

    private static Application application;

    private AndroidUtil() {
    }

    /** Keeps the application (and the key the app passes) for the library's later calls. */
    public static void init(Application app, int key) {
        application = app;
    }

    /** Opens the given screen; from a non-activity context it starts a new task. */
    public static void start(Context context, Class<?> target) {
        Intent intent = new Intent(context, target);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Closes the given screen unless it is already closing. */
    public static void end(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
