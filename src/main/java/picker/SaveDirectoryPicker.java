/*
 * Builds system intents for browsing storage and starts them from the given activity.
 * openDocumentTree points the tree browser at a folder by turning its path into a document URI on
 * the primary volume. openFolderPicker opens a chooser over a plain get-content intent. Both go
 * through start, so on a device with no matching app the call simply shows nothing.
 */
package picker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import java.io.File;

/**
 * Opens the system's folder browsers at the folder where the app saves its videos.
 */
public final class SaveDirectoryPicker {

    private SaveDirectoryPicker() {
    }

    /** The document tree browser (Android Q and later), starting at the folder when it lies on shared storage. */
    public static void openDocumentTree(Activity activity, File folder) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        String path = folder.getAbsolutePath();
        // Only folders under the shared storage root get an initial URI; any other folder opens
        // the browser at its own default place.
        if (path.startsWith(root)) {
            // The part after the root becomes the document id, with its leading slash stripped:
            // root /storage/emulated/0 and folder /storage/emulated/0/Movies/App give
            // primary:Movies/App, not primary:/Movies/App.
            Uri initial = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents",
                    "primary:" + path.substring(root.length()).replaceFirst("^/", ""));
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, initial);
        }
        start(activity, intent);
    }

    /** A file browser for older versions; the caller names the folder to look for. */
    public static void openFolderPicker(Activity activity, String pickerKey) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        // pickerKey becomes the chooser's title, and the intent accepts any openable file type.
        start(activity, Intent.createChooser(intent, pickerKey));
    }

    private static void start(Activity activity, Intent intent) {
        // ActivityNotFoundException is caught here so neither public method needs to check whether
        // the device can handle its intent.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // No browser on this device: nothing opens.
        }
    }
}
