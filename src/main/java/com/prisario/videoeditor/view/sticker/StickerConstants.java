/*
 * A final class that declares no members.
 */
package com.prisario.videoeditor.view.sticker;

public final class StickerConstants {
}
