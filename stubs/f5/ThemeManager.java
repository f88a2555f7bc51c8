package f5;

import android.content.res.Configuration;
import android.view.View;

import ads2.AppContext;
import com.prisario.videoeditor.view.ViewUtils;

/**
 * The current look of the plain screens (dark in night mode, light otherwise), and applying it to
 * the tagged views of a layout.
 */
public final class ThemeManager {

    private static final ThemeManager INSTANCE = new ThemeManager();

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public Theme getCurrentTheme() {
        int mode = AppContext.getInstance().getContext().getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        return new Theme(mode != Configuration.UI_MODE_NIGHT_YES);
    }

    /** Hands every view of the tree that has a tag to the applier, with the current theme. */
    public void applyTheme(View root, ThemeApplier applier) {
        Theme theme = getCurrentTheme();
        ViewUtils.applyTagStyles(root, (view, selected) -> {
            if (view.getTag() != null) {
                applier.apply(theme, view.getTag(), view);
            }
            return false;
        });
    }
}
