package event;

/**
 * Posted when the user's own stickers (the "CustomSticker" folder) change; the custom sticker page
 * reloads its list.
 */
public class CustomStickerEvent {
}
