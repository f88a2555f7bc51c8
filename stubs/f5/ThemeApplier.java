package f5;

import android.view.View;

/** Styles one tagged view for a theme; returns true when it knew the tag. */
public interface ThemeApplier {
    boolean apply(Theme theme, Object tag, View view);
}
