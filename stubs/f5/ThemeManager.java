// Stand-in for the UI skin library's manager (package f5): one light skin, applied by walking the
// view tree and handing each tagged view to the applier.
package f5;

import android.view.View;
import android.view.ViewGroup;

public class ThemeManager {
    private static final ThemeManager INSTANCE = new ThemeManager();
    private final Theme currentTheme = new Theme(true);

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public Theme getCurrentTheme() {
        return currentTheme;
    }

    public void applyTheme(View view, ThemeApplier applier) {
        if (view.getTag() != null) {
            applier.apply(currentTheme, view.getTag(), view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTheme(group.getChildAt(i), applier);
            }
        }
    }
}
