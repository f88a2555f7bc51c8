/*
 * Serializable with a fixed version, so a saved preferences list reads back while the class stays
 * unchanged.
 */
package com.prisario.videoeditor.entity;

import java.io.Serializable;

/**
 * A text sticker of a project's preferences list ("save_local_text_doodle" plus the project id),
 * copied with its draft.
 */
public class TextStickerItemInfo implements Serializable {

    private static final long serialVersionUID = 1L;
}
