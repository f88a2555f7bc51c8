/*
 * Stores recent sticker paths as one newline-joined string in a private preferences file and turns
 * that string back into a sticker list. addSticker rebuilds the string with the new path first,
 * followed by every other stored path in order. getRecentStickers splits the string, drops empty
 * pieces and puts a type 0 title entry before the type 1 path entries.
 */
package recent;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.prisario.photoeditor.entity.DefaultSticker;

import java.util.ArrayList;
import java.util.List;

/**
 * The recently used stickers of the photo editor, kept newest first as one line of paths per
 * entry in the "recent_sticker" preferences. The list starts with a "recent" title when there
 * is any.
 */
public final class RecentStickerManager {

    private static final String PREFS = "recent_sticker";
    private static final String KEY_PATHS = "paths";

    private RecentStickerManager() {
    }

    public static List<DefaultSticker> getRecentStickers(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String paths = prefs.getString(KEY_PATHS, "");
        List<DefaultSticker> stickers = new ArrayList<>();
        // Empty pieces are skipped, including the single piece that an empty string splits into,
        // so an empty store gives an empty list with no title.
        for (String path : paths.split("\n")) {
            if (!TextUtils.isEmpty(path)) {
                stickers.add(new DefaultSticker(1, null, path));
            }
        }
        if (!stickers.isEmpty()) {
            stickers.add(0, new DefaultSticker(0, "recent", null));
        }
        return stickers;
    }

    /** Puts the sticker at the head of the list (once: an older entry of it is dropped). */
    public static void addSticker(Context context, String path) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Stored b then a, with new path a, gives a then b; with new path c it gives c, b, a. The
        // list is never trimmed.
        StringBuilder paths = new StringBuilder(path);
        for (String old : prefs.getString(KEY_PATHS, "").split("\n")) {
            if (!TextUtils.isEmpty(old) && !old.equals(path)) {
                paths.append('\n').append(old);
            }
        }
        // apply writes in the background, and a read right after it already sees the new string.
        prefs.edit().putString(KEY_PATHS, paths.toString()).apply();
    }
}
