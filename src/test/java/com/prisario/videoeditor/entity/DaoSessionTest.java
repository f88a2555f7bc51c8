/*
 * Opens the drafts database directly through Room under the plain Application and checks three
 * things. A draft's clip, matrix, cut, filter and music rows round-trip and are removed by the
 * per-table project deletes. The list queries order by creation time, and the sticker queries
 * split gallery rows from resource rows. A hand-written version-163 database migrates with its
 * rows kept. Every body goes through onWorker, opens its own session with open() and closes it
 * before returning, and all tests share one database file name.
 */
package com.prisario.videoeditor.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;
import com.prisario.videoeditor.entity.localRepository.AudioMediaItemData;
import com.prisario.videoeditor.entity.localRepository.DurationIntervalData;
import com.prisario.videoeditor.entity.localRepository.MediaItemData;
import com.prisario.videoeditor.entity.localRepository.MediaMatrixData;
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData;
import com.prisario.videoeditor.entity.room.StickerGalleryDataDao;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import filter.AdjustFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The drafts database (DaoSession, version 320) built as MyApplication.getDaoSession() builds it.
 * The plain Application hosts it while MyApplication waits on the start part; Room refuses the
 * main thread, so each body runs on a worker, as the app runs it on IO.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaoSessionTest {

    /**
     * Supplies the Room context for open() and the database directory for the file the migration
     * test writes by hand.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    // A draft with a clip, its matrix and cut, and a music track is stored, listed and read
    // back whole; deleting the project's rows table by table leaves nothing behind.
    @Test
    public void draftIsStoredListedReadAndDeleted() throws Exception {
        onWorker(() -> {
            DaoSession session = open();
            Project project = new Project();
            // randomProjectId fills the id read back at 158, which keys every child row inserted
            // below.
            project.randomProjectId();
            project.setProjectName("Draft 1");
            project.setCreateTime(new Date());
            String id = project.getProjectId();
            session.getProjectDao().insert(project);
            MediaItemData clip = new MediaItemData();
            clip.setProjectId(id);
            clip.setPath("/clip.jpg");
            // The filter is set as an enum constant and must come back as the same constant at
            // 179.
            clip.setFilterType(MagicFilterType.PopularLOMO);
            AdjustFilter brightness = new AdjustFilter(MagicFilterType.AdjustBrightness);
            brightness.setIntensity(0.4f);
            // Adjust filters are a list on the clip; the test stores one and reads back its first
            // entry.
            clip.setAdjustFilters(List.of(brightness));
            session.getMediaItemDataDao().insert(clip);
            // The matrix row takes the clip's media id and the project id, and the read at 177
            // finds it through the clip. The 90 is the angle checked there.
            session.getMediaMatrixDataDao().insert(new MediaMatrixData(clip.getMediaId(), id, 90, 1f, 0, 0, false));
            // The clip's cut and the music's span share one interval table, each under its own
            // parent id: the clip's media id here and the audio id at 173.
            session.getDurationIntervalDataDao().insert(new DurationIntervalData(id, clip.getMediaId(), 0, 2000));
            AudioMediaItemData music = new AudioMediaItemData();
            music.setProjectId(id);
            session.getAudioMediaItemDataDao().insert(music);
            // Start 100, end 4000; only the end is checked, through the audio list's
            // durationInterval at 183.
            session.getDurationIntervalDataDao().insert(new DurationIntervalData(id, music.getAudioId(), 100, 4000));

            assertEquals("Draft 1", session.getProjectDao().loadAll().get(0).getProjectName());
            // load returns the project with its data source and audio list filled from the child
            // tables, and the chains of gets below rely on that.
            Project read = session.getProjectDao().load(id);
            assertEquals(90, read.getDataSource().get(0).getMediaMatrix().getAngle());
            assertEquals(2000, read.getDataSource().get(0).getVideoCutInterval().getEndDuration());
            assertEquals(MagicFilterType.PopularLOMO, read.getDataSource().get(0).getFilterType());
            AdjustFilter adjust = read.getDataSource().get(0).getAdjustFilters().get(0);
            assertEquals(MagicFilterType.AdjustBrightness, adjust.getmFilterType());
            // The filter was stored with intensity 0.4 and is expected back as progress 40, within
            // 0.01.
            assertEquals(40f, adjust.getProgress(), 0.01f);
            assertEquals(4000, read.getAudioList().get(0).durationInterval.getEndDuration());

            // The deletes SqliteDataFetchHelper.removeProject runs.
            session.getProjectDao().delete(read);
            session.getMediaItemDataDao().deleteByProject(id);
            session.getMediaMatrixDataDao().deleteByProject(id);
            session.getAudioDurationDataDao().deleteByProject(id);
            session.getAudioMediaItemDataDao().deleteByProject(id);
            session.getDoodleItemDataDao().deleteByProject(id);
            session.getDurationIntervalDataDao().deleteByProject(id);
            // The sum covers five tables. Audio duration and doodle rows are deleted too but not
            // counted, and this test inserts none of them.
            assertEquals(0, session.getProjectDao().count() + session.getMediaItemDataDao().count()
                    + session.getMediaMatrixDataDao().count() + session.getAudioMediaItemDataDao().count()
                    + session.getDurationIntervalDataDao().count());
            session.close();
            return null;
        });
    }

    // The lists the screens read: drafts and works newest first, a renamed draft reads back under
    // its new name, a deleted work is the only one gone; stickers split into gallery and history.
    @Test
    public void listsOrderAndFilterAsTheScreensReadThem() throws Exception {
        onWorker(() -> {
            DaoSession session = open();
            // Creation times go in out of order (1000, 3000, 2000), so a newest-first result
            // cannot come from insertion order.
            for (long time : new long[] {1000, 3000, 2000}) {
                Project project = new Project();
                project.randomProjectId();
                project.setProjectName("Draft " + time);
                project.setCreateTime(new Date(time));
                session.getProjectDao().insert(project);
                // Each draft gets a work with the same times. The id is passed as null, and the
                // delete at 228 uses the id read back from loadAll.
                session.getProjectVideoDao().insert(new ProjectVideo(null, new Date(time), new Date(time), 10,
                        "/v" + time + ".mp4", "Work " + time, false));
            }
            List<Project> drafts = session.getProjectDao().loadAll();
            assertEquals("Draft 3000", drafts.get(0).getProjectName());
            assertEquals("Draft 1000", drafts.get(2).getProjectName());
            // Index 1 is the 2000 draft. Renaming it must leave the 3000 draft's name alone, which
            // the next two asserts check by id.
            Project renamed = drafts.get(1);
            renamed.setProjectName("Renamed");
            session.getProjectDao().update(renamed);
            assertEquals("Renamed", session.getProjectDao().load(renamed.getProjectId()).getProjectName());
            assertEquals("Draft 3000", session.getProjectDao().load(drafts.get(0).getProjectId()).getProjectName());

            List<ProjectVideo> works = session.getProjectVideoDao().loadAll();
            assertEquals("Work 3000", works.get(0).getName());
            assertEquals("Work 1000", works.get(2).getName());
            // Deletes Work 2000, the middle one. The reload keeps the other two newest first, so
            // Work 1000 moves to index 1.
            session.getProjectVideoDao().deleteByKey(works.get(1).getId());
            works = session.getProjectVideoDao().loadAll();
            assertEquals(2, works.size());
            assertEquals("Work 1000", works.get(1).getName());

            StickerGalleryDataDao stickers = session.getStickerGalleryDataDao();
            // Going by the assertions, the third argument is the resource id and a true fourth
            // argument makes a gallery row; this is the only gallery row.
            stickers.insert(new StickerGalleryData("/g.png", false, 0, true, new Date()));
            stickers.insert(new StickerGalleryData("/h.png", false, 5, false, new Date()));
            // Two rows share /h.png, with resource ids 5 and 6, and both are kept, since
            // loadAllResource returns 2.
            stickers.insert(new StickerGalleryData("/h.png", false, 6, false, new Date()));
            assertEquals("/g.png", stickers.loadAllGallery().get(0).getPath());
            assertEquals(2, stickers.loadAllResource().size());
            // count matches path and resource id together, so only the /h.png row with id 5
            // counts.
            assertEquals(1, stickers.count("/h.png", 5));
            // delete takes the same pair, so only id 5 goes, and the remaining resource row
            // carries 6.
            stickers.delete("/h.png", 5);
            assertEquals(6, stickers.loadAllResource().get(0).getResourceId());
            session.close();
            return null;
        });
    }

    // A database of version 163 (the greenDAO tables) is brought to 320 by the declared migrations,
    // keeping its draft, clip, sticker, audio and video rows, also a built-in sticker without a path.
    @Test
    public void oldDatabaseIsMigrated() throws Exception {
        // This is the same name open() uses, so Room later opens this hand-built file.
        File file = context.getDatabasePath("prisario-videoeditor-db");
        file.getParentFile().mkdirs();
        // Plain SQLite builds the tables as they were at version 163, without any table Room
        // itself creates.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (String sql : VERSION_163) {
            db.execSQL(sql);
        }
        // A resource sticker with a NULL path and resource id 9; the migration is expected to keep
        // it as the only resource row.
        db.execSQL("INSERT INTO STICKER_GALLERY_DATA (PATH, IS_GIF, RESOURCE_ID, IS_GALLERY) VALUES (NULL, 0, 9, 0)");
        // setVersion writes the schema version Room reads as its starting point, so open() runs
        // the migration chain from 163.
        db.setVersion(163);
        db.close();
        onWorker(() -> {
            DaoSession session = open();
            Project project = session.getProjectDao().load("p1");
            assertEquals("Old draft", project.getProjectName());
            // A draft from the old tables is expected to read back as renamed, although this test
            // never renames it.
            assertTrue(project.isRenamed());
            assertEquals(90, project.getDataSource().get(0).getAfterRotation());
            // The row is loaded by project id and media id together; END 900 is the value in the
            // old row.
            assertEquals(900, session.getAudioDurationDataDao().load("p1", "m1").getEnd());
            assertEquals(1, session.getStickerGalleryDataDao().loadAllGallery().size());
            List<StickerGalleryData> resources = session.getStickerGalleryDataDao().loadAllResource();
            assertEquals(1, resources.size());
            assertEquals(9, resources.get(0).getResourceId());
            assertEquals(1, session.getProjectVideoDao().loadAll().size());
            session.close();
            return null;
        });
    }

    /**
     * Builds the session with every migration between 163 and 320. Room chains them by their start
     * and end versions, so their order in addMigrations does not matter. A database starting at a
     * version listed in fallbackToDestructiveMigrationFrom is wiped and recreated instead.
     */
    private DaoSession open() {
        return Room.databaseBuilder(context, DaoSession.class, "prisario-videoeditor-db")
                .addMigrations(new DaoSession.Migration_311_TO_320(), new DaoSession.Migration_262_TO_311(),
                        new DaoSession.Migration_261_TO_262(), new DaoSession.Migration_231_TO_261(),
                        new DaoSession.Migration_230_TO_231(), new DaoSession.Migration_225_TO_230(),
                        new DaoSession.Migration_223_TO_225(), new DaoSession.Migration_221_TO_223(),
                        new DaoSession.Migration_200_TO_221(), new DaoSession.Migration_180_TO_200(),
                        new DaoSession.Migration_163_TO_180())
                .fallbackToDestructiveMigrationFrom(true, 161, 160, 157, 155, 150, 132, 130, 111, 110)
                .build();
    }

    /**
     * Runs the body on a new single thread and blocks on get. A failed assertion inside comes back
     * wrapped in an ExecutionException and fails the test.
     */
    private static void onWorker(Callable<Void> body) throws Exception {
        Executors.newSingleThreadExecutor().submit(body).get();
    }

    /**
     * The version-163 schema plus one row each: project p1, clip m1 of p1 with PRE_ROTATION 90, an
     * audio duration ending at 900, a gallery sticker and one work.
     */
    private static final String[] VERSION_163 = {
        "CREATE TABLE PROJECT (PROJECT_ID TEXT PRIMARY KEY NOT NULL, COPY_ID TEXT, CREATE_TIME INTEGER, UPDATE_TIME INTEGER, DURATION INTEGER NOT NULL, COVER_PATH TEXT, PROJECT_NAME TEXT, PATH_NAME TEXT, TRAN_GROUP INTEGER NOT NULL, THEME_ENUM TEXT, GLOBAL_PARTICLES TEXT, INNER_BORDER INTEGER, THEME_MUSIC_PATH TEXT, THEME_ZIP_PATH TEXT)",
        "CREATE TABLE AUDIO_DURATION_DATA (PROJECT_ID TEXT, MEDIA_ID TEXT, START INTEGER NOT NULL, END INTEGER NOT NULL, VOLUME REAL NOT NULL)",
        "CREATE TABLE AUDIO_MEDIA_ITEM_DATA (AUDIO_ID TEXT PRIMARY KEY NOT NULL, PROJECT_ID TEXT, PATH TEXT, ORIGIN_PATH TEXT, ORIGIN_DURATION INTEGER NOT NULL, CUT_START INTEGER NOT NULL, CUAT_END INTEGER NOT NULL, CUT_END INTEGER NOT NULL, DURATION INTEGER NOT NULL, SIZE INTEGER NOT NULL, TITLE TEXT, MURGE_PATH TEXT, MURGE_OFFSET_PATH TEXT, VOLUME_PATH TEXT, VOLUME REAL NOT NULL, IS_RECORD INTEGER NOT NULL)",
        "CREATE TABLE DOODLE_ITEM_DATA (PROJECT_ID TEXT, DOODLE_ID TEXT PRIMARY KEY NOT NULL, WATER_MARK_TYPE INTEGER, PRIORITY INTEGER NOT NULL, PATH TEXT, DOODLE_SRC_PATH TEXT, WIDTH INTEGER NOT NULL, HEIGHT INTEGER NOT NULL, BASEW REAL NOT NULL, BASE_H REAL NOT NULL, TRANX REAL NOT NULL, TRANY REAL NOT NULL, ANGLE REAL NOT NULL, GIF INTEGER NOT NULL, RESOURCE_ID INTEGER NOT NULL)",
        "CREATE TABLE DURATION_INTERVAL_DATA (PROJECT_ID TEXT, PARENT_ID TEXT PRIMARY KEY NOT NULL, START_DURATION INTEGER NOT NULL, END_DURATION INTEGER NOT NULL)",
        "CREATE TABLE MEDIA_ITEM_DATA (ID INTEGER NOT NULL, SEQ INTEGER NOT NULL, PROJECT_ID TEXT, MEDIA_ID TEXT PRIMARY KEY NOT NULL, NAME TEXT, PATH TEXT, CROP_PATH TEXT, MEDIA_TYPE INTEGER, WIDTH INTEGER NOT NULL, HEIGHT INTEGER NOT NULL, ROTATION INTEGER NOT NULL, PRE_ROTATION INTEGER NOT NULL, DURATION INTEGER NOT NULL, TEMP_DURATION INTEGER NOT NULL, VIDEO_ORIGIN_DURATION INTEGER NOT NULL, VIDEO_TRIM_AUDIO_PATH TEXT, EXTRAC_AUDIO_PATH TEXT, VOLUME_PATH TEXT, TITLE TEXT, VOLUME REAL NOT NULL, MATRIX_VALUE TEXT, FILTER_PROGRESS INTEGER NOT NULL, TRANSITION_TYPE TEXT, FILTER_TYPE TEXT, CURRENT_SEEK INTEGER NOT NULL, TRIM_PATH TEXT, SIZE INTEGER NOT NULL, BIT_RATE INTEGER NOT NULL, SPEED REAL NOT NULL, REVERSE_PATH TEXT)",
        "CREATE TABLE MEDIA_MATRIX_DATA (PARENTID TEXT PRIMARY KEY NOT NULL, PROJECT_ID TEXT, ANGLE INTEGER NOT NULL, SCALE REAL NOT NULL, OFFSET_X INTEGER NOT NULL, OFFSET_Y INTEGER NOT NULL, MIRROR INTEGER NOT NULL)",
        "CREATE TABLE PROJECT_VIDEO (_id INTEGER PRIMARY KEY AUTOINCREMENT, CREATE_TIME INTEGER, UPDATE_TIME INTEGER, DURATION INTEGER NOT NULL, PATH TEXT, NAME TEXT)",
        "CREATE TABLE STICKER_GALLERY_DATA (_id INTEGER PRIMARY KEY AUTOINCREMENT, PATH TEXT, IS_GIF INTEGER NOT NULL, RESOURCE_ID INTEGER NOT NULL, IS_GALLERY INTEGER NOT NULL)",
        "INSERT INTO PROJECT VALUES ('p1', NULL, 5, 6, 1000, NULL, 'Old draft', 'x', 0, NULL, NULL, NULL, NULL, NULL)",
        "INSERT INTO MEDIA_ITEM_DATA (ID, SEQ, PROJECT_ID, MEDIA_ID, WIDTH, HEIGHT, ROTATION, PRE_ROTATION, DURATION, TEMP_DURATION, VIDEO_ORIGIN_DURATION, VOLUME, FILTER_PROGRESS, CURRENT_SEEK, SIZE, BIT_RATE, SPEED, PATH) VALUES (0, 0, 'p1', 'm1', 1, 1, 0, 90, 1000, 0, 0, 1, 0, 0, 0, 0, 1, '/a.jpg')",
        "INSERT INTO AUDIO_DURATION_DATA VALUES ('p1', 'm1', 0, 900, 0.5)",
        "INSERT INTO STICKER_GALLERY_DATA (PATH, IS_GIF, RESOURCE_ID, IS_GALLERY) VALUES ('/s.png', 0, 7, 1)",
        "INSERT INTO PROJECT_VIDEO (CREATE_TIME, UPDATE_TIME, DURATION, PATH, NAME) VALUES (1, 1, 10, '/v.mp4', 'v')",
    };
}
