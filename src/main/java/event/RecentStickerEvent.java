package event;

/**
 * Posted when the recently used stickers change; the sticker page reloads its list.
 */
public class RecentStickerEvent {
}
