/*
 * Two callbacks an editor implements so it can redraw when edits are cleared or one photo changes.
 */
package files;

import com.prisario.photoeditor.entity.Photo;

/**
 * An editor that shows the user's photos hears here when the edits of the open photos were cleared
 * or a photo file was changed.
 */
public interface FileChangeListener {
    void onEditCleared();

    void onPhotoChanged(Photo photo);
}
