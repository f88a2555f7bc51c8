package com.prisario.videoeditor.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.mediasdk.module.entity.PhotoMediaItem;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.Project;
import com.prisario.videoeditor.theme.manager.DownloadDataHelperKt;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.prisario.videoeditor.Waits;

@RunWith(RobolectricTestRunner.class)
public class DraftListTest {

    /**
     * The drafts tab lists the drafts once the theme, transition, particle and music configs have
     * loaded (DownloadDataHelperKt.themeData). Their loads start once per process and post their
     * results to the main looper; an earlier test's results are dropped with its looper's queue,
     * so they are started again.
     */
    @Before
    public void loadConfigs() throws Exception {
        if (DownloadDataHelperKt.INSTANCE.getThemeData().getReplayCache().isEmpty()) {
            for (String load : new String[]{"loadThemeConfig", "loadTransitionConfig", "loadParticleConfig", "loadMusic"}) {
                Method method = DownloadDataHelperKt.class.getDeclaredMethod(load);
                method.setAccessible(true);
                method.invoke(DownloadDataHelperKt.INSTANCE);
            }
        }
    }

    // A draft the editor saved, and the user named, shows by name in the drafts tab of DraftAndWorkActivity.
    @Test
    public void savedDraftShowsInDraftList() throws Exception {
        MediaDataRepository repository = MediaDataRepository.INSTANCE;
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.jpg");
        file.createNewFile();
        Project project = new Project();
        project.randomProjectId();
        project.setProjectName("Trip");
        project.setRenamed(true);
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
        // Room's flow emits from its own thread; the list is bound on the main looper and its rows
        // are laid out in the next frames, so app time moves on too.
        Waits.until(100, () -> shows(activity.getWindow().getDecorView(), "Trip"));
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
