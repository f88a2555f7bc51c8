// Stand-in for the UI skin library's per-view styler (package f5).
package f5;

import android.view.View;

public interface ThemeApplier {
    /** Styles the view that carries the tag; true when the tag was handled. */
    boolean apply(Theme theme, Object tag, View view);
}
