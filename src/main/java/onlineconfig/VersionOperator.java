/*
 * Caller-supplied version policy: limit checks, ordering, whether a stored version warrants an
 * online recheck, and recording check times.
 */
package onlineconfig;

import androidx.annotation.NonNull;

public interface VersionOperator<E> {
    /**
     * ConfigLoadTask treats 0 as allowed. A value of 2 still lets a newer sdcard config be used,
     * and 1 lets OnlineTask fall back to assets.
     */
    int checkLimit(@NonNull String id, @NonNull E e, boolean isOnline);

    int compareVersion(@NonNull E last, @NonNull E current);

    //重新版本是否接受
    boolean isVersionAcceptable(@NonNull String id, @NonNull E new_version);

    void saveLastCheckTime(@NonNull String id, long timestamp);
}
