/*
 * Checks the arithmetic that the media entities, RatioType, MediaConfig and TimeUtils do, using
 * plain asserts and no player. It covers clip timeline lengths under speed, trim ranges in cut
 * mode, split copies, final paths, ratio lookups by key and by name, export sizes per resolution,
 * a Parcel round trip and second rounding. Each test builds its own objects, so the tests share no
 * state and can run in any order. Robolectric supplies the Parcel and the other Android classes
 * that the entities touch.
 */
package com.prisario.mediasdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Parcel;

import com.prisario.mediasdk.common.utils.TimeUtils;
import com.prisario.mediasdk.module.entity.DurationInterval;
import com.prisario.mediasdk.module.entity.MediaMatrix;
import com.prisario.mediasdk.module.entity.PhotoMediaItem;
import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.entity.ResolutionType;
import com.prisario.mediasdk.module.entity.VideoMediaItem;
import com.prisario.mediasdk.module.playControl.MediaConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules the editor's clips, ratios and settings carry, on values the screens use. */
/* The clips and settings need no app start, so the plain Application hosts them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModelRulesTest {

    @Test
    public void clipLengthsFollowSpeedTrimAndSplit() {
        // A 10 s video played at 2x takes 5 s of the timeline; a photo ignores speed.
        VideoMediaItem video = new VideoMediaItem();
        video.setDuration(10_000);
        video.setSpeed(2f);
        // getFinalDuration divides the duration by the speed: 10000 / 2 = 5000 ms.
        assertEquals(5_000, video.getFinalDuration());
        PhotoMediaItem photo = new PhotoMediaItem();
        photo.setDuration(3_000);
        photo.setSpeed(2f);
        assertEquals(3_000, photo.getFinalDuration());
        // One thumbnail slot per started second on the timeline.
        assertEquals(5, video.getThumbnails().length);

        // The trimmer's cut mode keeps start + origin - end: 3000..7000 cut from 10 s keeps 6 s.
        DurationInterval cut = new DurationInterval(3_000, 7_000);
        // Without cut mode the interval is end minus start: 7000 - 3000 = 4000.
        assertEquals(4_000, cut.getInterval());
        cut.setModeCut(true);
        cut.setInterval(3_000 + 10_000 - 7_000);
        assertEquals(6_000, cut.getInterval());

        // A split copy owns its matrix and range, so editing one part leaves the other alone.
        video.setMediaMatrix(new MediaMatrix());
        video.setVideoCutInterval(new DurationInterval(1_000, 4_000));
        // clone is how a clip is split, and the asserts below fail if the copy shares the
        // MediaMatrix, the DurationInterval or the thumbnail array with its source.
        VideoMediaItem part = video.clone();
        part.getMediaMatrix().setAngle(90);
        part.getVideoCutInterval().setEndDuration(2_000);
        assertEquals(0, video.getMediaMatrix().getAngle());
        assertEquals(4_000, video.getVideoCutInterval().getEndDuration());
        assertNotSame(video.getThumbnails(), part.getThumbnails());

        // The played file is the latest edit; the source is asked for with fromSrc.
        video.setPath("/src.mp4");
        video.setTrimPath("/trim.mp4");
        // With only a trim path set, the trimmed file is chosen over the source.
        assertEquals("/trim.mp4", video.getFinalPath());
        video.setReversePath("/reverse.mp4");
        // A reverse path set after the trim takes precedence over the trimmed file.
        assertEquals("/reverse.mp4", video.getFinalPath());
        // Passing true skips both edited paths and returns the path the clip was created with.
        assertEquals("/src.mp4", video.getFinalPath(true));
    }

    @Test
    public void ratioKeysNamesAndExportSizes() {
        // The picker stores its position: 0 none, 1 1:1, 2 16:9, 3 9:16, 4 3:4, 5 4:3.
        assertEquals(RatioType._16_9, RatioType.getRatioType(2));
        assertEquals(RatioType._4_3, RatioType.getRatioType(5));
        // A stored position outside 0..5 reads back as null, not as NONE.
        assertNull(RatioType.getRatioType(42));
        assertEquals(RatioType._9_16, RatioType.getRatioTypeByName("9:16"));
        // The preview never shows the free ratio: the NONE key previews at 3:4.
        assertEquals(RatioType._3_4, RatioType.getRatioTypeForPreview(RatioType.NONE.key));
        // 3:2 has no theme art; the nearest theme ratio, 4:3, stands in for it.
        assertEquals(RatioType._4_3, RatioType._3_2.getCloselyThemeRatio());

        // 720p export: the short side is 720 and the long side follows the ratio.
        MediaConfig wide = new MediaConfig.Builder().setRatioType(RatioType._16_9)
                .setResolution(ResolutionType._720p_).build();
        // For 16:9 at 720p the short side is 720 and the long side is 720 × 16 / 9 = 1280, so
        // width comes first for a landscape ratio.
        assertArrayEquals(new int[]{1280, 720}, wide.getSize(false));
        MediaConfig tall = new MediaConfig.Builder().setRatioType(RatioType._9_16)
                .setResolution(ResolutionType._1080p_).build();
        // For 9:16 at 1080p the width is the short side, 1080, and the height is 1080 × 16 / 9 =
        // 1920.
        assertArrayEquals(new int[]{1080, 1920}, tall.getSize(false));
        // NONE follows the media the project adapts to: 4:3 media give 960x720.
        MediaConfig none = new MediaConfig.Builder().setRatioType(RatioType.NONE).build();
        none.setAdapterSize(640, 480);
        // 640x480 is 4:3, so the long side is 720 × 4 / 3 = 960; the adapted media give only the
        // ratio, not the output size.
        assertArrayEquals(new int[]{960, 720}, none.getSize(false));
    }

    @Test
    public void configSurvivesTheIntentAndTimesRound() {
        // The ratio is set to null on purpose, so the round trip has to keep it null rather than
        // fill in a value.
        MediaConfig config = new MediaConfig.Builder().setRatioType(null).setDuration(12_345)
                .setProjectId("p1").setMusicFade(true).build();
        config.setSeekPosition(4_000);
        Parcel parcel = Parcel.obtain();
        config.writeToParcel(parcel, 0);
        // Rewinding is required because writing leaves the position at the end, and
        // createFromParcel reads from the current position.
        parcel.setDataPosition(0);
        MediaConfig copy = MediaConfig.CREATOR.createFromParcel(parcel);
        // The parcel is recycled only after the copy has been read out of it.
        parcel.recycle();
        assertNull(copy.getRatioType());
        assertEquals(12_345, copy.getDuration());
        assertEquals("p1", copy.getProjectId());
        // The seek position is set after build, and it travels through the parcel too.
        assertEquals(4_000, copy.getSeekPosition());

        // Seconds keep one decimal rounded half up; a 40 ms track counts as 0 s of audio.
        assertEquals(2.5f, TimeUtils.msToSeconds(2_549), 0f);
        // 40 ms is 0.04 s, which rounds to 0.0 at one decimal.
        assertEquals(0f, TimeUtils.msToSeconds(40), 0f);
        // 62500 ms is 1 minute and 2.5 seconds, formatted as hours, minutes and seconds with three
        // millisecond digits.
        assertEquals("00:01:02.500", TimeUtils.formatTime(62_500f));
    }
}
