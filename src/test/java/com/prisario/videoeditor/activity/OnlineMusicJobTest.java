package com.prisario.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaFormat;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.videoeditor.TestServer;
import com.prisario.videoeditor.Waits;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.fragment.music.MusicListFragment;
import com.prisario.videoeditor.utils.ClickUtils;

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

import java.lang.reflect.Field;

import media.moviestudio.video.maker.R;

/**
 * J5's online music through the replacement resource server (stubs/server: the music type
 * "general" with the tracks Tone A and Tone B), from the main screen's Music tile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp", instrumentedPackages = "server")
public class OnlineMusicJobTest {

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
        Waits.until(50, () -> "General".contentEquals(main.binding.tvMusic.getText()));
        tap(main.binding.action10);
        ParameterFragmentActivity music = start(main, ParameterFragmentActivity.class);
        MusicListFragment list = Waits.forValue(50, () -> find(music, MusicListFragment.class));
        RecyclerView tracks = Waits.forValue(50, () -> list.getView() == null ? null : list.getView().findViewById(R.id.music_recyclerview));
        Waits.until(50, () -> tracks.getAdapter() != null && tracks.getAdapter().getItemCount() >= 2 && tracks.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Tone A", name(tracks, 1));
        assertEquals("Tone B", name(tracks, 2));
        tap(tracks.findViewHolderForAdapterPosition(1).itemView);
        View use = list.getView().findViewById(R.id.iv_use);
        Waits.until(50, () -> use.isShown() && list.getMusicPlayBehavior().getMusicCutter() != null);
        shadowOf(music).clearNextStartedActivities();
        // The host's extractor: the downloaded track holds one audio stream, as the tone does.
        String track = list.getMusicPlayBehavior().getSelectedPath();
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(track), MediaFormat.createAudioFormat("audio/raw", 4000, 1), new byte[4]);
        tap(use);
        Intent next = Waits.forValue(50, () -> shadowOf(music).getNextStartedActivity());
        assertEquals(SelectClipActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(track, MediaDataRepository.INSTANCE.getAudioList().get(0).getPath());
    }

    private static String name(RecyclerView tracks, int position) {
        return ((TextView) tracks.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_music_name)).getText().toString();
    }

    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private static <T extends Activity> T start(Activity from, Class<T> type) {
        Intent intent = Waits.forValue(50, () -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            return next != null && type.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    private static void tap(View view) {
        try {
            Field lastClick = ClickUtils.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }
}
