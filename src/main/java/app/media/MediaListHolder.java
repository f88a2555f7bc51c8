/*
 * Holds the process-wide list of media items behind a lazily created singleton. removeItem takes
 * an item out of the list and then tells each registered count listener the new size, so listeners
 * always see the count after the removal.
 */
package app.media;

import com.prisario.videoconvert.entity.MediaItem;

import java.util.ArrayList;
import java.util.List;

import com.prisario.mediasdk.common.utils.CollectionUtils;

public class MediaListHolder {
    private static MediaListHolder instance;
    private List<MediaItem> mediaItems = new ArrayList();
    private List<MediaItem> cachedItems = new ArrayList();
    /**
     * Listeners are called in list order on every removal.
     */
    List<ItemCountListener> listeners = new ArrayList();

    public interface ItemCountListener {
        void onCountChanged(int count);
    }

    private MediaListHolder() {
    }

    public static MediaListHolder getInstance() {
        if (instance == null) {
            synchronized (MediaListHolder.class) {
                // Checked again inside the class lock so that two racing first callers create only
                // one holder.
                if (instance == null) {
                    instance = new MediaListHolder();
                }
            }
        }
        return instance;
    }

    public void removeItem(MediaItem mediaItem) {
        // List.remove drops only the first equal element and does nothing if the item is absent;
        // listeners are notified either way.
        this.mediaItems.remove(mediaItem);
        for (ItemCountListener itemCountListener : this.listeners) {
            itemCountListener.onCountChanged(CollectionUtils.getSize(this.mediaItems));
        }
    }
}
