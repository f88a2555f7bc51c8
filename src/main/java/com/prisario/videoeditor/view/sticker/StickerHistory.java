/*
 * Records text-sticker style edits in one history shared by every instance, since HISTORY is
 * static. apply() adds under a lock on that deque; once it holds 51 entries the oldest, at the far
 * end, is removed, so at most 50 remain.
 */
package com.prisario.videoeditor.view.sticker;

import java.util.ArrayDeque;
import java.util.Deque;

import textoptions.StickerOptions;

/**
 * One edit of a text sticker's style: record() takes the state before the change, apply() the
 * state after it and keeps the entry, newest first, in a history of at most MAX_ENTRIES. An edit
 * that returns between the two calls leaves no entry.
 */
public class StickerHistory {
    /**
     * The cap applies across all stickers together, not per sticker.
     */
    private static final int MAX_ENTRIES = 50;
    private static final Deque<StickerHistory> HISTORY = new ArrayDeque<>();

    private final TextSticker sticker;
    private StickerOptions before;
    private StickerOptions after;

    public StickerHistory(TextSticker sticker) {
        this.sticker = sticker;
    }

    public void record() {
        before = sticker.getOptions();
    }

    public void apply() {
        // Without a prior record() there is no state before the change, so nothing is kept.
        if (before == null) {
            return;
        }
        after = sticker.getOptions();
        synchronized (HISTORY) {
            // Newest first: the front of the deque is always the latest applied edit.
            HISTORY.addFirst(this);
            if (HISTORY.size() > MAX_ENTRIES) {
                HISTORY.removeLast();
            }
        }
    }
}
