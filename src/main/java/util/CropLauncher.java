/*
 * Builds the crop screen's intent with the path and, when one is given, the crop config. It starts
 * the screen from the fragment, so the result returns to that fragment.
 */
package util;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.prisario.videoeditor.activity.CropPhotoActivity;
import com.welmerix.crop.CropConfig;

/**
 * Opens the app's photo crop screen on a file for a fragment's result.
 */
public final class CropLauncher {

    private CropLauncher() {
    }

    public static void startCrop(Fragment fragment, int requestCode, String path, CropConfig config) {
        // requireContext throws when the fragment is not attached.
        Intent intent = new Intent(fragment.requireContext(), CropPhotoActivity.class);
        intent.putExtra("CROP_PATH", path);
        if (config != null) {
            intent.putExtra("key_crop_config", config);
        }
        fragment.startActivityForResult(intent, requestCode);
    }
}
