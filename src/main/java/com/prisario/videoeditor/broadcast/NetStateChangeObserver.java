package com.prisario.videoeditor.broadcast;

import com.prisario.videoeditor.entity.NetworkType;

/**
 * Told by NetStateChangeReceiver when the network goes away or comes back under a new type.
 */
public interface NetStateChangeObserver {
    void onNetDisconnected();

    void onNetConnected(NetworkType networkType);
}
