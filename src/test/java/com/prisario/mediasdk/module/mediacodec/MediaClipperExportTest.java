/*
 * Runs a full export of a one-second, one-photo project through MediaClipper on a Robolectric
 * host. The test writes a red 64x48 PNG to the cache directory, wraps it in a PhotoMediaItem,
 * builds a 1:1 MediaConfig and starts the merge from an AppCompatActivity that has been set up. It
 * then waits until the ProgressCallback reports finish or cancel, and checks that the output file
 * begins with the JPEG start marker. MediaCodecManager is initialised with the application before
 * the clipper is created, and the NATIVE graphics mode lets the Bitmap calls produce real pixels.
 */
package com.prisario.mediasdk.module.mediacodec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.PhotoMediaItem;
import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.playControl.MediaConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import com.prisario.videoeditor.Waits;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaClipperExportTest {

    /** The editor's export: a one-photo project from its MediaConfig to the output file, reported through the clipper's callback. */
    @Test
    public void exportsAPhotoProjectToTheOutputFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MediaCodecManager.getInstance().init(app);
        File photo = new File(app.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // try-with-resources closes the stream, so the whole PNG is on disk before the item
            // points at it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PhotoMediaItem item = new PhotoMediaItem();
        item.setPath(photo.getPath());
        // The clip's 1000 ms matches the duration given to the config below.
        item.setDuration(1000);
        List<MediaItem> items = Collections.singletonList(item);
        MediaConfig config = new MediaConfig.Builder().setDuration(1000).setRatioType(RatioType._1_1).build();

        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup because AppCompatActivity needs an AppCompat theme when
        // its views are created.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        AppCompatActivity activity = controller.setup().get();

        File output = new File(app.getCacheDir(), "export.mp4");
        AtomicBoolean finished = new AtomicBoolean();
        AtomicBoolean cancelled = new AtomicBoolean();
        MediaClipper clipper = new MediaClipper(config);
        // Only the media list is filled; the other four source lists are empty.
        clipper.setSources(items, Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList());
        clipper.setCallback(new MediaClipper.ProgressCallback() {
            @Override public void onStageDone() {}
            @Override public void onFinish() { finished.set(true); }
            @Override public void progress(int progress) {}
            @Override public void onCancel() { cancelled.set(true); }
        });
        // startMurge returns before the export ends, so the callback flags carry the outcome.
        clipper.startMurge(activity, output.getPath());
        // Waiting for either flag stops a cancel from hanging the test, and the assert that
        // follows tells the two outcomes apart.
        Waits.until(() -> finished.get() || cancelled.get());

        assertTrue(finished.get());
        // The whole file is read, but only its first two bytes are checked.
        byte[] bytes = Files.readAllBytes(output.toPath());
        // The video track holds the photo's frame, a JPEG at the export size.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, new byte[]{bytes[0], bytes[1]});
    }
}
