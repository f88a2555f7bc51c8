package com.prisario.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.ProjectVideo;
import com.prisario.videoeditor.utils.SqliteDataFetchHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Executors;
import com.prisario.videoeditor.Screens;
import com.prisario.videoeditor.Waits;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class SlideshowJobTest {

    /**
     * A new project, and no last tap: ClickUtils keeps its time across tests while Robolectric's
     * clock restarts.
     */
    @Before
    @After
    public void reset() throws Exception {
        MediaDataRepository.INSTANCE.clear();
        Screens.forgetLastTap();
    }

    /**
     * J2: the slideshow tile opens the clip picker; two photos picked there (through the system
     * picker, as the folder list offers) open in the editor, whose export writes the video, keeps
     * it among the works and shows it on the result screen.
     */
    @Test
    public void pickedPhotosAreExportedAsAVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditorActivity editor = newSlideshow(main);
        editor.binding.rlExport.performClick();
        Intent done = Screens.started(100, editor);
        assertEquals(ExportSuccessActivity.class.getName(), done.getComponent().getClassName());
        String output = done.getStringExtra("murge_path");
        assertTrue(output, new File(output).length() > 0);
        // The export is kept as one of the user's works (the database refuses the main thread).
        List<ProjectVideo> works = Executors.newSingleThreadExecutor()
                .submit(SqliteDataFetchHelper::loadProjectVideos).get();
        assertTrue(works.stream().anyMatch(work -> output.equals(work.getPath())));
        ExportSuccessActivity result = Robolectric.buildActivity(ExportSuccessActivity.class, done).setup().get();
        assertEquals(output, result.getBinding().videoPath.getText().toString());
    }

    /** Slideshow tile, two photos picked through the system picker (as the folder list offers), Next: the editor on them. */
    static EditorActivity newSlideshow(MainActivity main) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        main.binding.action4.performClick();
        SelectClipActivity picker = Robolectric.buildActivity(SelectClipActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().visible().get();
        int[] colors = {Color.RED, Color.BLUE};
        for (int i = 0; i < colors.length; i++) {
            File photo = new File(app.getExternalFilesDir(null), "photo" + i + ".png").getAbsoluteFile();
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            picker.launchPickFromFolder();
            Intent pick = Waits.forValue(100, () -> {
                org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(picker).getNextStartedActivityForResult();
                return request == null ? null : request.intent;
            });
            shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            int picked = i;
            Waits.until(100, () -> MediaDataRepository.INSTANCE.getDataOperate().size() > picked);
        }
        picker.getBinding().buttonNext.performClick();
        Intent toEditor = Screens.started(100, picker);
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, toEditor).setup().visible().get();
        Waits.until(100, () -> editor.getMediaItems().size() == 2);
        return editor;
    }
}
