/*
 * Starts CropPhotoActivity for a result, passing only the picture path. The result comes back to
 * the activity's onActivityResult under requestCode.
 */
package tools;

import android.app.Activity;
import android.content.Intent;

import com.prisario.videoeditor.activity.CropPhotoActivity;

/**
 * Opens a photo tool screen on a picture for the activity's result. The app has one photo tool
 * screen, the crop screen, so it is opened on the file (its CROP_PATH extra) whatever tool type
 * is asked for (1 is the cut-out, which the app has no screen for).
 */
public class PhotoLauncher {

    public static void launch(Activity activity, String path, int type, int requestCode) {
        Intent intent = new Intent(activity, CropPhotoActivity.class);
        // The same extra key that CropLauncher uses for the crop screen.
        intent.putExtra("CROP_PATH", path);
        activity.startActivityForResult(intent, requestCode);
    }
}
