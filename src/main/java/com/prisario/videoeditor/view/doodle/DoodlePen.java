/*
 * Lists the four tools the doodle screen can select; the enum holds no data or behaviour.
 */
package com.prisario.videoeditor.view.doodle;

/**
 * The doodle screen's tools: a brush in the chosen colour (or a mosaic/blur shader), an eraser
 * back to the picture, a mosaic texture, and material drawables stamped along the stroke.
 */
public enum DoodlePen {
    BRUSH,
    ERASER,
    MOSAIC,
    MATERIAL
}
