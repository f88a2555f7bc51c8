/*
 * Asks StatFs about the primary shared storage volume for the number of bytes apps can still write
 * there.
 */
package system;

import android.os.Environment;
import android.os.StatFs;

/**
 * Room left on the shared storage.
 */
public final class StorageUtil {

    private StorageUtil() {
    }

    /** Free bytes on the external storage. */
    public static long getAvailableSpace() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes();
    }
}
