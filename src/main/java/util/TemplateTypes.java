/*
 * Turns a template type key into the label shown on its tab.
 */
package util;

import android.content.Context;

import media.moviestudio.video.maker.R;

/**
 * The tab names of the poster template types.
 */
public final class TemplateTypes {

    private TemplateTypes() {
    }

    /** "Hot" (every template flagged hot) has its own wording; other types show as they are named. */
    public static String getDisplayName(Context context, String type) {
        // Only the exact key "Hot" is localised. A null type or any other key is returned
        // unchanged.
        return "Hot".equals(type) ? context.getString(R.string.hot) : type;
    }
}
