package com.prisario.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.SlideshowEntity;
import com.prisario.videoeditor.theme.manager.DownloadDataHelperKt;
import com.prisario.videoeditor.theme.manager.ThemeRepository;
import com.prisario.videoeditor.utils.ClickUtils;

import app.filecache.StickerResourcePaths;
import config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import media.moviestudio.video.maker.R;
import com.prisario.videoeditor.Waits;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ThemePickJobTest {

    @Before
    @After
    public void reset() throws Exception {
        MediaDataRepository.INSTANCE.clear();
        AppConfig.INSTANCE.reset();
        Field lastClick = ClickUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
    }

    /**
     * J6: a birthday theme that the config loader reads from storage (a newer version than the
     * bundled one) shows in the first tab of all themes, opened from the main screen's theme
     * tile; tapping it, once downloaded, opens the clip picker with it as the project's theme.
     */
    @Test
    public void tappedThemeBecomesTheProjectTheme() throws Exception {
        File config = new File(StickerResourcePaths.configRoot);
        config.mkdirs();
        Files.write(new File(config, "theme_data_version.json").toPath(),
                "{\"versionCode\":\"2\",\"intervalTime\":86400000}".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(config, "theme_data.json").toPath(), ("{\"data\":{\"birthday\":[{\"name\":\"party1\","
                + "\"item\":2,\"path\":\"theme/party1.zip\",\"musicPath\":\"music/party1.mp3\","
                + "\"previewPath\":\"preview/party1.webp\",\"pag\":0,\"vip\":false,"
                + "\"translate\":{\"en\":\"Party Time\"}}]}}").getBytes(StandardCharsets.UTF_8));
        for (String load : new String[]{"loadThemeConfig", "loadTransitionConfig", "loadParticleConfig", "loadMusic"}) {
            Method method = DownloadDataHelperKt.class.getDeclaredMethod(load);
            method.setAccessible(true);
            method.invoke(DownloadDataHelperKt.INSTANCE);
        }
        Waits.until(50, () -> ThemeRepository.INSTANCE.getThemeSort().contains("birthday"));
        SlideshowEntity theme = ThemeRepository.INSTANCE.getThemeData().get("birthday").get(0);
        // The theme's files as its download leaves them.
        for (String path : new String[]{StickerResourcePaths.getHashedCachePath(theme.getZipPath()), theme.getMusicLocalPath()}) {
            new File(path).getParentFile().mkdirs();
            Files.write(new File(path).toPath(), new byte[]{1});
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.binding.tvSeeAllTheme.performClick();
        Intent toThemes = shadowOf(main).getNextStartedActivity();
        AllThemeActivity themes = Robolectric.buildActivity(AllThemeActivity.class, toThemes).setup().visible().get();
        idle(300);
        RecyclerView list = themes.findViewById(R.id.recyclerview);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Party Time", ((android.widget.TextView) row.findViewById(R.id.tv_theme_name)).getText().toString());

        row.performClick();
        Intent next = Waits.forValue(50, () -> shadowOf(themes).getNextStartedActivity());
        assertEquals(SelectClipActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("party1", MediaDataRepository.INSTANCE.getCurrentSlideShow().getName());
    }

    private static void idle(long ms) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        Thread.sleep(20);
    }
}
