// Stand-in for the window-insets flag interface of the maker's common-view library (served by no
// registry), which the com.welmerix.common.view.translucent layouts implement.
package up;

public interface WindowInsetsPadding {

    /** Whether the layout may take the navigation bar's height as its bottom padding. */
    boolean isAllowNavigationBarPadding();

    /** Whether the layout may take the status bar's height as its top padding. */
    boolean isAllowStatusBarPadding();
}
