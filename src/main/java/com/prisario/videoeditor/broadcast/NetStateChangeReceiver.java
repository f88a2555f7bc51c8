/*
 * Broadcast receiver that tracks the current network type and tells its observers when it changes.
 * The starting type is read when the receiver is created. Each connectivity broadcast reads the
 * type again, and only a change from the stored value leads to callbacks on the observers in list
 * order: onNetDisconnected for NETWORK_NO, and onNetConnected with the new type otherwise.
 */
package com.prisario.videoeditor.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.prisario.videoeditor.entity.NetworkType;
import util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import ads2.AppContext;

public class NetStateChangeReceiver extends BroadcastReceiver {
    private NetworkType networkType;
    private List<NetStateChangeObserver> listeners;

    public NetStateChangeReceiver() {
        // 初始化网络状态
        this.networkType = NetworkUtils.getNetworkType(AppContext.getInstance().getContext());
        this.listeners = new ArrayList<>();
    }

    private void onNetworkChanged(NetworkType newNetworkType) {
        // The stored type is updated before the callbacks, so an observer that reads state sees
        // the new type.
        if (networkType == newNetworkType) {
            return;
        }

        networkType = newNetworkType;
        if (networkType == NetworkType.NETWORK_NO) {
            for (NetStateChangeObserver listener : listeners) {
                listener.onNetDisconnected();
            }
        } else {
            for (NetStateChangeObserver listener : listeners) {
                listener.onNetConnected(networkType);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions delivered to this receiver are ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            onNetworkChanged(NetworkUtils.getNetworkType(context));
        }
    }

    /**
     * Told when the network goes away or comes back under a new type.
     */
    public interface NetStateChangeObserver {
        void onNetDisconnected();

        void onNetConnected(NetworkType networkType);
    }
}
