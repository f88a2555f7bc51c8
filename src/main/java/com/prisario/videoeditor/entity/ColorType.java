/*
 * Tells the text tools which colour list to show.
 */
package com.prisario.videoeditor.entity;

/** The two colour lists of the text tools: solid colours and two-colour gradients. */
public enum ColorType {
    COLOR,
    GRADIENT_COLOR
}
