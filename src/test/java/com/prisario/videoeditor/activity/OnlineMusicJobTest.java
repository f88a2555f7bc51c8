/*
 * Drives the online music screens against the TestServer, whose single music type "General" lists
 * the tones used here. Two entry points are covered: the main screen's Music tile, which opens a
 * music list inside ParameterFragmentActivity, and the music center reached from EditorActivity.
 * Both go through useFirstTrack, which taps the first track, waits until it is ready and taps
 * "use". A third test drives the player's error path. The MediaPlayer and MediaExtractor shadows
 * are given a track length and a format, and the chosen track is checked in MediaDataRepository's
 * audio list.
 */
package com.prisario.videoeditor.activity;

import static com.prisario.videoeditor.Screens.tap;
import static com.prisario.videoeditor.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.videoeditor.TestServer;
import com.prisario.videoeditor.Screens;
import com.prisario.videoeditor.Waits;
import com.prisario.mediasdk.module.entity.PhotoMediaItem;
import com.prisario.videoeditor.activity.edit.CenterMusicActivity;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.Project;
import com.prisario.videoeditor.fragment.music.MusicListFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import media.moviestudio.video.maker.R;

/**
 * The online music through the replacement resource server (stubs/server: the music type
 * "general" with the tracks Tone A and Tone B), from the main screen's Music tile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp", instrumentedPackages = "server")
public class OnlineMusicJobTest {

    /**
     * Started once for the class; the music type and its tracks come from it.
     */
    @BeforeClass
    public static void serve() {
        TestServer.serve();
    }

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        // The host's player: every track plays as a 4 s one, as the server's tones are.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
    }

    /** The Music tile names the server's music type and lists its tracks; a tapped one downloads and "use" makes it the project's music. */
    @Test
    public void musicTileTrackDownloadsAndBecomesTheProjectsMusic() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The tile label becomes "General" once the music types are loaded, so the list opened by
        // the tap already has data.
        Waits.until(50, () -> "General".contentEquals(main.binding.tvMusic.getText()));
        tap(main.binding.action10);
        ParameterFragmentActivity music = start(main, ParameterFragmentActivity.class);
        // find yields null until the list fragment has been added to the activity's own fragment
        // manager.
        MusicListFragment list = Waits.forValue(50, () -> find(music.getSupportFragmentManager(), MusicListFragment.class));
        // Cleared so the next started activity read is the one that "use" starts.
        shadowOf(music).clearNextStartedActivities();
        String track = useFirstTrack(list);
        Intent next = Waits.forValue(50, () -> shadowOf(music).getNextStartedActivity());
        assertEquals(SelectClipActivity.class.getName(), next.getComponent().getClassName());
        // The used track's file path must be the first entry of the repository's audio list.
        assertEquals(track, MediaDataRepository.INSTANCE.getAudioList().get(0).getPath());
        Waits.until(50, () -> !music.isLoadingShown());
    }

    /**
     * The editor's music center lists the server's type; a track of it downloads, "use" names it
     * in the center, and leaving makes it the project's music.
     */
    @Test
    public void musicCenterTrackBecomesTheProjectsMusic() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A single photo clip backed by a real, empty file, with a duration and a bitmap, gives
        // the editor a project to open.
        PhotoMediaItem clip = new PhotoMediaItem();
        clip.setPath(new File(app.getFilesDir(), "clip.jpg").getPath());
        new File(clip.getPath()).createNewFile();
        clip.setDuration(3000);
        clip.setBitmap(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        MediaDataRepository repository = MediaDataRepository.INSTANCE;
        Project project = new Project();
        project.randomProjectId();
        repository.setCurrentProject(project);
        repository.setDataOperate(new ArrayList<>(List.of(clip)));
        // Starts empty, so the later wait can tell when the chosen track has been added.
        repository.setAudioList(new ArrayList<>());
        // The extra "music_tab" is set to true, and then the editor's single_button is tapped to
        // reach the music center.
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class,
                new Intent(app, EditorActivity.class).putExtra("music_tab", true)).setup().visible().get();
        shadowOf(editor).clearNextStartedActivities();
        Waits.forValue(50, () -> editor.<View>findViewById(R.id.single_button)).performClick();
        // The center is started for result, so the test builds it from the captured intent and
        // later returns its result by hand.
        Intent toCenter = Waits.forValue(50, () -> shadowOf(editor).getNextStartedActivityForResult()).intent;
        CenterMusicActivity center = Robolectric.buildActivity(CenterMusicActivity.class, toCenter).setup().visible().get();
        RecyclerView types = center.findViewById(R.id.music_type_recyclerview);
        // Exactly one type, the server's, must be listed and bound before it is tapped.
        Waits.until(50, () -> types.getAdapter().getItemCount() == 1 && types.findViewHolderForAdapterPosition(0) != null);
        View general = types.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("General", ((TextView) general.findViewById(R.id.music_type_name)).getText().toString());
        tap(general);
        // The list sits in a child fragment manager of one of the center's fragments, so findChild
        // searches one level down.
        MusicListFragment list = Waits.forValue(50, () -> findChild(center, MusicListFragment.class));
        String track = useFirstTrack(list);
        // The center takes the track back from its list and names it; back leaves with it.
        TextView chosen = center.findViewById(R.id.tv_music_name);
        Waits.until(50, () -> findChild(center, MusicListFragment.class) == null && "Tone A".contentEquals(chosen.getText()));
        center.getOnBackPressedDispatcher().onBackPressed();
        Waits.until(50, center::isFinishing);
        // The editor gets the center's result only when the test hands it over with receiveResult.
        shadowOf(editor).receiveResult(toCenter, shadowOf(center).getResultCode(), shadowOf(center).getResultIntent());
        // The wait ends once the audio list is no longer empty and its first path is the track
        // that was used.
        Waits.until(50, () -> !repository.getAudioList().isEmpty() && track.equals(repository.getAudioList().get(0).getPath()));
        Waits.until(50, () -> !center.isLoadingShown() && !editor.isLoadingShown());
    }

    /** A tapped track the player cannot play shows its error; the track tapped next still plays. */
    @Test
    public void trackTappedAfterAFailedOnePlays() {
        // Collects every player shadow as it is created, so the one playing the first tapped track
        // can be made to fail; the copy-on-write list lets the listener add while the test reads.
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        Waits.until(50, () -> "General".contentEquals(main.binding.tvMusic.getText()));
        tap(main.binding.action10);
        ParameterFragmentActivity music = start(main, ParameterFragmentActivity.class);
        MusicListFragment list = Waits.forValue(50, () -> find(music.getSupportFragmentManager(), MusicListFragment.class));
        RecyclerView tracks = Waits.forValue(50, () -> list.getView() == null ? null : list.getView().findViewById(R.id.music_recyclerview));
        // Three rows while the server has two tracks: the tones sit at positions 1 and 2, as in
        // useFirstTrack.
        Waits.until(50, () -> tracks.getAdapter() != null && tracks.getAdapter().getItemCount() == 3 && tracks.findViewHolderForAdapterPosition(2) != null);
        tap(tracks.findViewHolderForAdapterPosition(1).itemView);
        Waits.until(50, () -> list.getMusicPlayBehavior().isPlaying());
        // Kept so the wait below can tell that playback has moved to another path.
        String failed = list.getMusicPlayBehavior().getSelectedPath();
        // The player reports that it cannot play Tone A.
        players.get(players.size() - 1).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        // The wait ends only when a path other than the failed one is selected and playing and the
        // loading is no longer shown.
        tap(tracks.findViewHolderForAdapterPosition(2).itemView);
        Waits.until(50, () -> !failed.equals(list.getMusicPlayBehavior().getSelectedPath())
                && list.getMusicPlayBehavior().isPlaying() && !music.isLoadingShown());
    }

    /**
     * Looks only one level deep and returns the first matching fragment among the children of each
     * top-level fragment, or null if there is none.
     */
    private static <T extends Fragment> T findChild(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            T child = find(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    private static String name(RecyclerView tracks, int position) {
        // Requires the holder at this position to be bound; callers wait for that first.
        return ((TextView) tracks.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_music_name)).getText().toString();
    }

    /** The list shows the server's two tracks; the first, tapped, downloads and plays, and "use" takes it. Gives its file. */
    private static String useFirstTrack(MusicListFragment list) {
        // The fragment's view is null until it is created, hence the null check inside the
        // supplier.
        RecyclerView tracks = Waits.forValue(50, () -> list.getView() == null ? null : list.getView().findViewById(R.id.music_recyclerview));
        Waits.until(50, () -> tracks.getAdapter() != null && tracks.getAdapter().getItemCount() == 3 && tracks.findViewHolderForAdapterPosition(2) != null);
        assertEquals("Tone A", name(tracks, 1));
        assertEquals("Tone B", name(tracks, 2));
        tap(tracks.findViewHolderForAdapterPosition(1).itemView);
        // Looked up once, so the wait and the tap use the same view.
        View use = list.getView().findViewById(R.id.iv_use);
        // The loading shown while the track starts blocks taps on a device: "use" is tapped once it is gone.
        Waits.until(50, () -> use.isShown() && list.getMusicPlayBehavior().getMusicCutter() != null
                && !list.getBaseActivity().isLoadingShown());
        // The host's extractor: the downloaded track holds one audio stream, as the tone does.
        String track = list.getMusicPlayBehavior().getSelectedPath();
        // Tells the extractor shadow that the downloaded file holds one raw audio track at 4000
        // Hz, mono, with four bytes of samples, so reading the file after "use" finds an audio
        // stream.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(track), MediaFormat.createAudioFormat("audio/raw", 4000, 1), new byte[4]);
        tap(use);
        // The selected, downloaded path that callers compare with the repository's audio list.
        return track;
    }

    /**
     * Searches this manager only, not its children, and returns the first fragment of the type or
     * null; the Waits suppliers rely on that null to keep waiting.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }


}
