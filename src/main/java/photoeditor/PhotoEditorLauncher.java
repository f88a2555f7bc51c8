/*
 * Gives the host app one static call that opens the photo editor screen for a result, passing the
 * activity, request code and editor parameters straight through.
 */
package photoeditor;

import android.app.Activity;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.manager.params.EditorParams;

/**
 * Entry point of the photo editor for the host app.
 */
public class PhotoEditorLauncher {
    public static void startEditor(Activity activity, int requestCode, EditorParams params) {
        PhotoEditorActivity.start(activity, requestCode, params);
    }
}
