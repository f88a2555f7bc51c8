/*
 * Swaps the picture of the collage's selected photo and redraws the canvas after photo files,
 * edits or read permission change. The button sends an ACTION_GET_CONTENT request for any image
 * type under request code 53, so the activity's result for that code is where a picked picture
 * comes back. setImagePath writes a path onto the selected photo, and the other methods only ask
 * the canvas to lay itself out again.
 */
package edit;

import android.content.Intent;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;

import freestyle.FreestylePhoto;
import media.moviestudio.video.maker.R;

/**
 * The picture of the selected photo: its button opens the system picture picker (request 53) and
 * the picked picture replaces the selected photo's.
 */
public class AdjustPanel extends ToolPanel {
    private final FreeStyleView freeStyleView;
    private int type;

    public AdjustPanel(FreestyleActivity activity, FreeStyleView freeStyleView) {
        super(activity);
        this.freeStyleView = freeStyleView;
        setAction(R.string.replace_photo, () -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            activity.startActivityForResult(intent, 53);
        });
    }

    /** The page the panel opens on; the collage has one, the picture (0). */
    public void setType(int type) {
        this.type = type;
    }

    public void setImagePath(String path) {
        // Nothing changes when no photo is selected or the path is null. setPath drops the photo's
        // cached bitmap, so refreshLayout makes the canvas draw the photo again from the new file.
        FreestylePhoto photo = freeStyleView.getCurrentPhoto();
        if (photo != null && path != null) {
            photo.setPath(path);
            freeStyleView.refreshLayout();
        }
    }

    /** A photo file changed on disk: the canvas reads its pictures again. */
    public void setPhoto(Photo photo) {
        freeStyleView.refreshLayout();
    }

    /** The edits were cleared: the canvas shows the photos as they are now. */
    public void reset() {
        freeStyleView.refreshLayout();
    }

    /** The permission to read pictures changed: the pictures are read again. */
    public void refresh() {
        freeStyleView.refreshLayout();
    }
}
