package com.prisario.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.prisario.mediasdk.module.entity.AudioMediaItem;
import com.prisario.mediasdk.module.entity.PhotoMediaItem;
import com.prisario.videoeditor.activity.edit.CenterMusicActivity;
import com.prisario.videoeditor.entity.CutMusicItem;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.Project;
import com.prisario.videoeditor.fragment.music.MusicCenterFragment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import media.moviestudio.video.maker.R;
import com.prisario.videoeditor.Waits;

@RunWith(RobolectricTestRunner.class)
public class EditorMusicTest {

    /**
     * J5: from the editor's music tab the user opens the music center and picks a track; back in
     * the editor the track is the project's music.
     */
    @Test
    public void pickedTrackBecomesTheProjectsMusic() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getFilesDir(), "clip.jpg");
        photo.createNewFile();
        PhotoMediaItem clip = new PhotoMediaItem();
        clip.setPath(photo.getPath());
        clip.setDuration(3000);
        Project project = new Project();
        project.randomProjectId();
        MediaDataRepository repository = MediaDataRepository.INSTANCE;
        repository.setCurrentProject(project);
        repository.setDataOperate(new ArrayList<>(List.of(clip)));
        repository.setAudioList(new ArrayList<>());
        Executors.newSingleThreadExecutor().submit(() -> {
            repository.save2Local();
            return null;
        }).get();
        // The draft is opened as a tap on it in the drafts list does.
        boolean[] opened = {false};
        repository.local2Current(project.getProjectId(), new MediaDataRepository.LoadDBSuccess() {
            @Override
            public void fail() {
            }

            @Override
            public void fail(String msg) {
            }

            @Override
            public void onSuccess(boolean isClipDeleted) {
                opened[0] = true;
            }
        });
        Waits.until(() -> opened[0]);

        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class,
                new Intent(app, EditorActivity.class).putExtra("music_tab", true)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        editor.findViewById(R.id.single_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent toMusic = shadowOf(editor).getNextStartedActivityForResult().intent;

        CenterMusicActivity center = Robolectric.buildActivity(CenterMusicActivity.class, toMusic).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CutMusicItem track = new CutMusicItem();
        track.setTitle("Sea");
        track.setPath(new File(app.getFilesDir(), "sea.mp3").getPath());
        track.setDuration(5000);
        track.setCutEnd(5000);
        // What a row of the music lists hands on when the user picks it (MusicListFragment).
        for (Fragment fragment : center.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MusicCenterFragment) {
                ((MusicCenterFragment) fragment).getBackNavigator().provideCutMusic(track);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(center.isFinishing());
        shadowOf(editor).receiveResult(toMusic, shadowOf(center).getResultCode(), shadowOf(center).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        List<AudioMediaItem> music = repository.getAudioList();
        assertEquals(1, music.size());
        assertEquals(track.getPath(), music.get(0).getPath());
        assertEquals(3000, music.get(0).getDurationInterval().getEndDuration());
    }
}
