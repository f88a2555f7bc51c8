/*
 * Sets the background of the collage's parent view from a colour, a photo file or the first file
 * of a group folder. setGroup stores the folder, and reload turns the folder's first file into a
 * background through addPhoto. Calling reload again after the folder changes picks up its new
 * first file.
 */
package edit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.view.freestyle.FreestyleParentView;

import java.io.File;
import java.util.List;

import helper.StickerDataHelper;
import media.moviestudio.video.maker.R;

/**
 * The collage's background: a colour (its button opens the colour picker, whose colour comes back
 * through setProgress), a picked photo, or the first picture of a downloaded background group.
 */
public class GroupPanel extends ToolPanel {
    private final FreestyleParentView parentView;
    private String group;

    public GroupPanel(FreestyleActivity activity, FreestyleParentView parentView) {
        super(activity);
        this.parentView = parentView;
        setAction(R.string.color, host::showColorPicker);
    }

    public void setProgress(int color) {
        parentView.setBackgroundColor(color);
    }

    /**
     * The photo becomes the background. Blurred, it is read at a sixteenth of its size and
     * stretched back, which smears it.
     */
    public void addPhoto(String path, boolean blur) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 16 reads one pixel in sixteen along each side, so a 4000 by 3000 photo
        // decodes at about 250 by 188; as a background it is then stretched back over the view.
        options.inSampleSize = blur ? 16 : 1;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A file that cannot be decoded yields null, and the current background stays in place.
        if (bitmap != null) {
            BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
            // Filtering smooths the stretched pixels instead of showing square blocks.
            drawable.setFilterBitmap(true);
            parentView.setBackground(drawable);
        }
    }

    /** The downloaded background group (its folder) to take the background from. */
    public void setGroup(String group) {
        this.group = group;
        reload();
    }

    /** Reads the group's folder again; its first picture becomes the background. */
    public void reload() {
        if (group == null) {
            return;
        }
        // Only the first listed file is used, and an empty folder leaves the background as it was.
        List<File> files = StickerDataHelper.listFiles(new File(group), false);
        if (!files.isEmpty()) {
            addPhoto(files.get(0).getPath(), false);
        }
    }
}
