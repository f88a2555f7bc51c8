/*
 * Wraps a PAG composition as a timeline clip so credits can sit among the ordinary clips.
 */
package com.prisario.mediasdk.module.entity;

import org.libpag.PAGComposition;

/** A theme's opening or end credits: a PAG animation played as a clip of its own length. */
public class MediaItemOpenCredit extends MediaItem {

    private final PAGComposition creditPagFile;

    /**
     * mediaType stays null, so the given length is also the final duration, unaffected by speed.
     */
    public MediaItemOpenCredit(PAGComposition creditPagFile, long duration) {
        this.creditPagFile = creditPagFile;
        setDuration(duration);
    }

    public PAGComposition getCreditPagFile() {
        return creditPagFile;
    }
}
