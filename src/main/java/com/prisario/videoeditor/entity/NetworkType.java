/*
 * Names the current connection kind.
 */
package com.prisario.videoeditor.entity;

/** The kind of connection the device has now; NETWORK_NO when it has none. */
public enum NetworkType {
    NETWORK_WIFI,
    NETWORK_MOBILE,
    NETWORK_ETHERNET,
    NETWORK_OTHER,
    NETWORK_NO
}
