/*
 * markUsed records a sticker path through RecentStickerManager using the held app context, then
 * posts RecentStickerEvent. The event goes out only after the path is stored, so a reload
 * triggered by it sees the new entry.
 */
package sticker;

import com.prisario.videoeditor.Event.AppBus;

import core.ContextHolder;
import event.RecentStickerEvent;
import recent.RecentStickerManager;

/**
 * The photo editor's sticker records: a sticker put on a picture goes to the head of the recently
 * used ones, and the sticker page is told to reload them.
 */
public class StickerStore {

    public static void markUsed(String path) {
        RecentStickerManager.addSticker(ContextHolder.getInstance().getContext(), path);
        AppBus.getInstance().post(new RecentStickerEvent());
    }
}
