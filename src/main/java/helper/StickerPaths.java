/*
 * folder("Emoji") gives downloadDir + "/Sticker/Emoji"; the name is appended as given, unchecked.
 */
package helper;

import app.filecache.StickerResourcePaths;

/** Where the photo editor keeps its sticker folders. */
public final class StickerPaths {

    private StickerPaths() {
    }

    /** The path of the named sticker folder, beside the downloaded sticker groups. */
    public static String folder(String name) {
        return StickerResourcePaths.downloadDir + "/Sticker/" + name;
    }
}
