package com.prisario.videoconvert.model.merge;

import qq.EnumEntriesFactory;
import qq.PortraitTransitionPreset;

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
    private static final PortraitTransitionPreset $ENTRIES = EnumEntriesFactory.create(values());

    public static PortraitTransitionPreset<DecodeState> getEntries() {
        return $ENTRIES;
    }
}
