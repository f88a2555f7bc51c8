package com.prisario.videoeditor.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.mediasdk.module.entity.PhotoMediaItem;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.Project;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** J15 (waits in db-wip until MyApplication and the drafts screens compile). */
@RunWith(RobolectricTestRunner.class)
public class DraftListTest {

    // A draft the editor saved shows, by name, in the drafts tab of DraftAndWorkActivity.
    @Test
    public void savedDraftShowsInDraftList() throws Exception {
        MediaDataRepository repository = MediaDataRepository.INSTANCE;
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.jpg");
        file.createNewFile();
        Project project = new Project();
        project.randomProjectId();
        project.setProjectName("Trip");
        PhotoMediaItem clip = new PhotoMediaItem();
        clip.setPath(file.getPath());
        clip.setDuration(3000);
        repository.setCurrentProject(project);
        repository.setDataOperate(new ArrayList<>(List.of(clip)));
        Executors.newSingleThreadExecutor().submit(() -> {
            repository.save2Local();
            return null;
        }).get();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DraftAndWorkActivity.class)
                .putExtra("to_draft_and_work", 10);
        DraftAndWorkActivity activity = Robolectric.buildActivity(DraftAndWorkActivity.class, intent).setup().get();
        // Room's flow emits from its own thread; the list is bound on the main looper.
        for (int i = 0; i < 50 && !shows(activity.getWindow().getDecorView(), "Trip"); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(shows(activity.getWindow().getDecorView(), "Trip"));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
