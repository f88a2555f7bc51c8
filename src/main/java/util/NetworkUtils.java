/*
 * Answers connectivity questions through ConnectivityManager's active network: whether one is
 * connected, and which transport it uses. isConnected and isAvailable are aliases of
 * isNetworkAvailable. getNetworkType checks availability first and only then looks up the kind of
 * connection.
 */
package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.prisario.videoeditor.entity.NetworkType;

/**
 * Whether the device has a network connection now, asked of ConnectivityManager.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        // A missing context and a missing connectivity service both count as offline, never as an
        // error.
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // An active network that is still connecting reports false, and so does having no active
        // network at all.
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    /** The kind of the active connection, asked of ConnectivityManager; NETWORK_NO without one. */
    public static NetworkType getNetworkType(Context context) {
        // Because availability is checked first, the second lookup below runs only after a
        // connected active network has just been seen.
        if (!isNetworkAvailable(context)) {
            return NetworkType.NETWORK_NO;
        }
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // For example, on Wi-Fi the type is TYPE_WIFI and the result is NETWORK_WIFI. Any type not
        // listed here, such as a VPN or Bluetooth connection, falls to NETWORK_OTHER.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.NETWORK_MOBILE;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.NETWORK_ETHERNET;
            default:
                return NetworkType.NETWORK_OTHER;
        }
    }
}
