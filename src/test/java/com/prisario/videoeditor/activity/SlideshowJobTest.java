package com.prisario.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Environment;

import com.prisario.videoeditor.activity.videotrim.TrimJobTest;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.OnlineMaterial;
import com.prisario.videoeditor.fragment.SelectMaterialFragment;
import com.prisario.videoeditor.theme.manager.OnlineMaterialManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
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
     * The slideshow tile opens the clip picker; two photos picked there (through the system
     * picker, as the folder list offers) open in the editor, whose export writes the video, keeps
     * it among the works and shows it on the result screen.
     */
    @Test
    public void pickedPhotosAreExportedAsAVideo() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        exportAndCheck(newSlideshow(main));
    }

    /**
     * Three photos and a video with sound are exported too; the video's sound makes the
     * engine join the tracks last, and its callback must not crash the saving of the work.
     */
    @Test
    public void photosAndAVideoWithSoundAreExportedAsAVideo() throws Exception {
        File video = TrimJobTest.tenSecondVideo();
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getPath()), MediaFormat.createAudioFormat("audio/raw", 4000, 1), new byte[4]);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        exportAndCheck(newSlideshow(main, photo(0, Color.RED), photo(1, Color.BLUE), photo(2, Color.GREEN), video));
    }

    /**
     * The clip picker's material page shows one tab and one page per material type; when the
     * material list comes again with fewer types, the tabs and pages follow it.
     */
    @Test
    public void materialTabsFollowAListWithFewerTypes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.binding.action4.performClick();
        SelectClipActivity picker = Robolectric.buildActivity(SelectClipActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().visible().get();
        SelectMaterialFragment page = Waits.forValue(100, () -> picker.getMaterialFragment() != null
                && picker.getMaterialFragment().hasBinding() ? picker.getMaterialFragment() : null);
        LinkedHashMap<String, List<OnlineMaterial>> materials = new LinkedHashMap<>();
        materials.put("Popular", Collections.emptyList());
        materials.put("Basic", Collections.emptyList());
        try {
            OnlineMaterialManager.INSTANCE.getMaterialFlow().tryEmit(new LinkedHashMap<>(materials));
            Waits.until(100, () -> page.getBinding().tabLayout.getTabCount() == 2
                    && page.getPageAdapter().getItemCount() == 2);
            materials.remove("Basic");
            OnlineMaterialManager.INSTANCE.getMaterialFlow().tryEmit(new LinkedHashMap<>(materials));
            Waits.until(100, () -> page.getBinding().tabLayout.getTabCount() == 1
                    && page.getPageAdapter().getItemCount() == 1);
        } finally {
            OnlineMaterialManager.INSTANCE.getMaterialFlow().resetReplayCache();
        }
    }

    /** The editor's export button: the result screen shows the written file, which is kept among the works. */
    private static void exportAndCheck(EditorActivity editor) throws Exception {
        editor.binding.rlExport.performClick();
        Intent done = Screens.started(100, editor);
        assertEquals(ExportSuccessActivity.class.getName(), done.getComponent().getClassName());
        String output = done.getStringExtra("murge_path");
        assertTrue(output, new File(output).length() > 0);
        // The export is kept as one of the user's works.
        Waits.until(100, () -> TrimJobTest.savedWork(output));
        ExportSuccessActivity result = Robolectric.buildActivity(ExportSuccessActivity.class, done).setup().get();
        assertEquals(output, result.getBinding().videoPath.getText().toString());
    }

    /** Slideshow tile, two photos picked through the system picker (as the folder list offers), Next: the editor on them. */
    static EditorActivity newSlideshow(MainActivity main) throws Exception {
        return newSlideshow(main, photo(0, Color.RED), photo(1, Color.BLUE));
    }

    /** Slideshow tile, the files picked one by one through the system picker, Next: the editor on them. */
    static EditorActivity newSlideshow(MainActivity main, File... files) throws Exception {
        main.binding.action4.performClick();
        SelectClipActivity picker = Robolectric.buildActivity(SelectClipActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().visible().get();
        for (int i = 0; i < files.length; i++) {
            picker.launchPickFromFolder();
            Intent pick = Waits.forValue(100, () -> {
                org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(picker).getNextStartedActivityForResult();
                return request == null ? null : request.intent;
            });
            shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(files[i])));
            int picked = i;
            Waits.until(100, () -> MediaDataRepository.INSTANCE.getDataOperate().size() > picked);
        }
        picker.getBinding().buttonNext.performClick();
        Intent toEditor = Screens.started(100, picker);
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, toEditor).setup().visible().get();
        Waits.until(100, () -> editor.getMediaItems().size() == files.length);
        return editor;
    }

    /** A 64x48 photo of one colour in the app's files. */
    private static File photo(int i, int color) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "photo" + i + ".png").getAbsoluteFile();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }
}
