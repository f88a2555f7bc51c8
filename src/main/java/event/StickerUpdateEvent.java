package event;

/**
 * Posted when the downloaded sticker groups have changed.
 */
public class StickerUpdateEvent {
}
