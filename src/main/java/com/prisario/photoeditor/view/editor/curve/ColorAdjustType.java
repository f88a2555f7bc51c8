/*
 * A plain enum with no data; its ordinal order is RGB, R, G, B.
 */
package com.prisario.photoeditor.view.editor.curve;

/** The channel a curve edits: all three (RGB) or one of red, green and blue. */
public enum ColorAdjustType {
    RGB, R, G, B
}
