package com.prisario.videoconvert.model.merge;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DecodeState {
    START,  //start decode
    DECODING, //decoding
    PAUSE,  //decode pause
    /**
     * SEEKING counts as still decoding, as distinct from PAUSE.
     */
    SEEKING,  //decoding but seeking
    STOP,   //stop decode
    FINISH; //decode finished

    /**
     * Built once from values(). getEntries returns this shared instance rather than a fresh array
     * copy on each call.
     */
    private static final EnumEntries<DecodeState> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<DecodeState> getEntries() {
        return $ENTRIES;
    }
}
