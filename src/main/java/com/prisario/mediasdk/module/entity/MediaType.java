/*
 * MediaItem's isImage and isVideo test against these; a clip with no type is neither.
 */
package com.prisario.mediasdk.module.entity;

/** Kind of a timeline clip. */
public enum MediaType {
    PHOTO, VIDEO
}
