/*
 * Controls a window's system bars through AndroidX WindowInsetsControllerCompat, alongside a few
 * older window and decor flags. Most public methods route to showOrHide with a bar type. Every
 * controller obtained through controller() first sets swipe-to-reveal behaviour, so hidden bars
 * come back briefly on a swipe. Several methods are alternate names that forward to one another.
 * Bar heights for padding and spacer views come from ScreenUtils.
 */
package common;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.prisario.videoeditor.utils.ScreenUtils;

/**
 * System bars of a window: shown, hidden or immersive, their colour and icon shade, and views that
 * stand in for the status bar's height.
 */
public final class WindowUtils {

    private WindowUtils() {
    }

    /**
     * The behaviour is set on each fetch, so every hide made through showOrHide uses
     * swipe-to-reveal.
     */
    private static WindowInsetsControllerCompat controller(Window window) {
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        return controller;
    }

    private static void showOrHide(Window window, int types, boolean hide) {
        // A null window turns every caller into a no-op.
        if (window == null) {
            return;
        }
        if (hide) {
            controller(window).hide(types);
        } else {
            controller(window).show(types);
        }
    }

    public static void hideStatusBar(Activity activity, boolean hide) {
        showOrHide(activity.getWindow(), WindowInsetsCompat.Type.statusBars(), hide);
    }

    /**
     * Alias of hideStatusBar, with the same arguments and the same effect.
     */
    public static void setStatusBarHidden(Activity activity, boolean hidden) {
        hideStatusBar(activity, hidden);
    }

    public static void hideNavigationBar(Activity activity, boolean hide) {
        showOrHide(activity.getWindow(), WindowInsetsCompat.Type.navigationBars(), hide);
    }

    /**
     * Takes a Window rather than an Activity, so any window can be passed.
     */
    public static void hideNavigation(Window window, boolean hide) {
        showOrHide(window, WindowInsetsCompat.Type.navigationBars(), hide);
    }

    /** Both bars hidden; a swipe brings them back for a moment. */
    public static void setImmersive(Window window, boolean immersive) {
        // systemBars covers the status bar and the navigation bar together.
        showOrHide(window, WindowInsetsCompat.Type.systemBars(), immersive);
    }

    public static void hideSystemUi(View decorView) {
        // This lookup goes through the view and can return null, for example when the view is not
        // attached. In that case nothing happens.
        WindowInsetsControllerCompat controller = ViewCompat.getWindowInsetsController(decorView);
        if (controller != null) {
            controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            controller.hide(WindowInsetsCompat.Type.systemBars());
        }
    }

    /** A window over a full-screen screen hides the status bar too. */
    public static void setFullScreen(Window window, boolean fullScreen) {
        if (window == null) {
            return;
        }
        if (fullScreen) {
            // Both the window flag and the insets controller act here, and both are undone when
            // fullScreen is false.
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        showOrHide(window, WindowInsetsCompat.Type.statusBars(), fullScreen);
    }

    public static void setFullscreen(Window window, boolean fullScreen) {
        setFullScreen(window, fullScreen);
    }

    /** The navigation bar of a dialog over the editor stays hidden like the editor's. */
    public static void applySystemBarStyle(Window window, boolean hideNavigation) {
        // true hides the navigation bar and false shows it.
        hideNavigation(window, hideNavigation);
    }

    public static void applyWindowStyle(Window window) {
        // Always hides the navigation bar.
        hideNavigation(window, true);
    }

    /** Content drawn behind transparent bars (edge to edge) or kept inside them. */
    public static void configureWindow(Window window, boolean edgeToEdge) {
        // With edgeToEdge false, the decor keeps fitting inside the bars. With true, content
        // extends under them.
        WindowCompat.setDecorFitsSystemWindows(window, !edgeToEdge);
        if (edgeToEdge) {
            // Only edge to edge clears the status bar colour. Otherwise the current colour stays.
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public static void setLightNavigationBar(Window window, boolean light) {
        if (window != null) {
            // Passing true for light asks for dark navigation-bar icons.
            controller(window).setAppearanceLightNavigationBars(light);
        }
    }

    /** darkIcons: dark status bar icons, for a light colour. */
    public static void setStatusBarColor(Activity activity, int color, boolean darkIcons) {
        Window window = activity.getWindow();
        window.setStatusBarColor(color);
        // A light appearance means dark icons, which is why darkIcons is passed straight through.
        controller(window).setAppearanceLightStatusBars(darkIcons);
    }

    public static void setupStatusBar(Window window, int color, boolean fitWindow) {
        // fitWindow true keeps content inside the bars. false draws it beneath them, under the
        // colour set next.
        WindowCompat.setDecorFitsSystemWindows(window, fitWindow);
        window.setStatusBarColor(color);
    }

    /**
     * Light (dark-icon) bars as asked; the flag words go on the decor view and, when flagSet, the
     * extra flags on the window.
     */
    public static void applySystemBars(Window window, boolean lightStatusBar, int statusBarFlags,
                                       boolean lightNavigationBar, boolean flagSet, int extraFlags) {
        WindowInsetsControllerCompat controller = controller(window);
        controller.setAppearanceLightStatusBars(lightStatusBar);
        controller.setAppearanceLightNavigationBars(lightNavigationBar);
        View decor = window.getDecorView();
        // The flags are ORed in, so this adds to the decor's current flags and never clears any.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | statusBarFlags);
        if (flagSet) {
            // extraFlags reach the window only when flagSet is true. With flagSet false they are
            // ignored.
            window.addFlags(extraFlags);
        }
    }

    /** Bottom padding the height of the navigation bar, so content clears it. */
    public static void setNavigationBarPadding(Activity activity, boolean pad) {
        View content = activity.findViewById(android.R.id.content);
        // Left, top and right padding stay as they were. pad false sets the bottom to 0, removing
        // any bottom padding set before.
        content.setPadding(content.getPaddingLeft(), content.getPaddingTop(), content.getPaddingRight(),
                pad ? ScreenUtils.getNavigationBarHeight(activity) : 0);
    }

    /** Makes the view as tall as the status bar, so it holds its place. */
    public static void applyStatusBarHeight(View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only the height changes; the width and the other layout values stay.
        params.height = ScreenUtils.getStatusBarHeight(view.getContext());
        view.setLayoutParams(params);
    }

    public static void fitStatusBar(View view) {
        // Alias of applyStatusBarHeight.
        applyStatusBarHeight(view);
    }
}
