package photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.videoeditor.model.PhotoLibShowAdsDelegate;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.prisario.videoeditor.Waits;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PhotoEditorJobTest {
    /**
     * J18: the launcher opens the editor on a photo; Save writes it and, once the app's share
     * delegate (the features interstitial, no ad here) lets it go on, returns the saved path.
     */
    @Test
    public void savedPhotoReturnsThroughTheShareDelegate() throws Exception {
        File photo = File.createTempFile("photo", ".png");
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoEditorLauncher.startEditor(host, 7, new EditorParams().setPhotoPath(photo.getPath())
                .setShowAdsDelegate(new PhotoLibShowAdsDelegate()));
        Intent started = shadowOf(host).getNextStartedActivity();
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, started).setup().get();
        assertEquals(20, editor.getEditBitmap().getWidth());

        ViewGroup root = (ViewGroup) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick();
        Waits.until(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        String saved = shadowOf(editor).getResultIntent().getStringExtra(PhotoEditorActivity.EXTRA_RESULT_PATH);
        assertTrue(new File(saved).length() > 0);
    }
}
