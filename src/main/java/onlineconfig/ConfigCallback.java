/*
 * Receives the outcome of one config load as a ConfigResult.
 */
package onlineconfig;

import androidx.annotation.NonNull;

public interface ConfigCallback<E> {
    void onLoaded(@NonNull ConfigResult<E> result);
}
