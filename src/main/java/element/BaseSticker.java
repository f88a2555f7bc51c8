package element;

/**
 * What every sticker on an editor's sticker layer is: the photo editor's listeners and StickerView
 * hand stickers around as this type and tell the kinds apart with instanceof.
 */
public abstract class BaseSticker {
}
