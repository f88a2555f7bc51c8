/*
 * Immutable pair of a source type and a picture path. Both are set once in the constructor and
 * only read afterwards.
 */
package event;

/**
 * A sticker picked in the photo editor's sticker pages: type 0 from the user's own pictures,
 * 1 a built-in sticker, 2 a downloaded one; path is its picture file.
 */
public class StickerPickedEvent {

    private final int type;
    private final String path;

    public StickerPickedEvent(int type, String path) {
        this.type = type;
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }
}
