package player;

import com.prisario.videoconvert.entity.MediaItem;

/**
 * Adds a notification carrying a selected MediaItem to the dispatcher's progress callback.
 */
public interface MediaProgressCallback extends ProgressDispatcher.ProgressCallback {

    void onItemSelected(MediaItem item);
}
