/*
 * Drives the drafts database through the app's own MyApplication and the shared
 * MediaDataRepository instead of Room directly. A draft is saved from the repository's current
 * lists, listed and reopened through SqliteDataFetchHelper, and removed with the suspend
 * deleteProject. A draft with no clips disappears when listed, and a version-163 file is migrated
 * by the app's own session. newDraft resets the repository before each save, and rowCount sums the
 * main tables to show nothing is left behind.
 */
package com.prisario.videoeditor.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.prisario.mediasdk.module.entity.AudioMediaItem;
import com.prisario.mediasdk.module.entity.DurationInterval;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.MediaMatrix;
import com.prisario.mediasdk.module.entity.PhotoMediaItem;
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;
import com.prisario.videoeditor.base.MyApplication;
import com.prisario.videoeditor.utils.SqliteDataFetchHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import filter.AdjustFilter;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The drafts database as the app opens it (MyApplication.getDaoSession). Room refuses the main
 * thread, so each body runs on a worker, as the app runs it on IO.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftDatabaseTest {

    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    /**
     * One shared repository object: save2Local writes its current project and lists, and
     * local2Current fills them.
     */
    private final MediaDataRepository repository = MediaDataRepository.INSTANCE;

    // A draft is saved, listed, reopened and deleted through the app's own repository, and
    // deleting it leaves none of its rows behind in any table.
    @Test
    public void draftIsSavedListedReopenedAndDeleted() throws Exception {
        onWorker(() -> {
            // One photo clip of 3000 ms, which becomes the listed draft's duration at 377.
            Project project = newDraft("Draft 1", 3000);
            // This is the clip newDraft placed first in the repository's working list; the changes
            // below are saved with the draft.
            MediaItem clip = repository.getDataOperate().get(0);
            MediaMatrix matrix = new MediaMatrix();
            matrix.setAngle(90);
            clip.setMediaMatrix(matrix);
            clip.setVideoCutInterval(new DurationInterval(0, 2000));
            clip.setAfilter(new AdjustFilter(MagicFilterType.PopularLOMO));
            // Filter type and progress are both set, but only the type is read back, at 389.
            clip.setFilterProgress(60);
            AudioMediaItem music = new AudioMediaItem();
            music.setPath("/music.mp3");
            music.setDurationInterval(new DurationInterval(100, 4000));
            AudioMediaItem recording = new AudioMediaItem();
            recording.setPath("/recording.mp3");
            // List.of is immutable, so each list is copied into an ArrayList the repository can
            // change.
            repository.setAudioList(new ArrayList<>(List.of(music)));
            // The recording has no interval and is only counted on reload, at 391.
            repository.setRecordList(new ArrayList<>(List.of(recording)));
            // Writes the current project with its clips, music and recordings; what follows reads
            // it back from the database.
            repository.save2Local();

            List<Project> drafts = SqliteDataFetchHelper.loadProjects();
            assertEquals(1, drafts.size());
            assertEquals("Draft 1", drafts.get(0).getProjectName());
            assertEquals(3000, drafts.get(0).getDuration());

            // The draft is reloaded by id and made current, and then local2Current rebuilds the
            // repository's lists from it.
            repository.setCurrentProject(SqliteDataFetchHelper.loadProject(project.getProjectId()));
            // A one-element array lets the anonymous callback record its result. The check at 386
            // passes only if onSuccess runs before local2Current returns and reports no deleted
            // clip; newDraft made the clip's file exist on disk.
            boolean[] opened = new boolean[1];
            repository.local2Current(new MediaDataRepository.LoadDBSuccess() {
                @Override public void fail() {}
                @Override public void fail(String msg) {}
                @Override public void onSuccess(boolean isClipDeleted) { opened[0] = !isClipDeleted; }
            });
            assertTrue(opened[0]);
            assertEquals(90, repository.getDataOperate().get(0).getMediaMatrix().getAngle());
            assertEquals(2000, repository.getDataOperate().get(0).getVideoCutInterval().getEndDuration());
            assertEquals(MagicFilterType.PopularLOMO, repository.getDataOperate().get(0).getAfilter().getmFilterType());
            assertEquals(4000, repository.getAudioList().get(0).getDurationInterval().getEndDuration());
            assertEquals(1, repository.getRecordList().size());

            // runBlocking lets Java call the suspend deleteProject, passing the continuation as
            // its last argument. It holds the worker until the delete finishes, so rowCount sees
            // the result.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> repository.deleteProject(drafts.get(0), continuation));
            assertEquals(0, rowCount());
            return null;
        });
    }

    // A draft whose clips are all gone is not listed, and listing deletes it.
    @Test
    public void draftWithoutClipsIsDropped() throws Exception {
        onWorker(() -> {
            // The duration is 0 and the clip list is then emptied, so save2Local saves a draft
            // with no clips at all.
            newDraft("Empty", 0);
            repository.setDataOperate(new ArrayList<>());
            repository.save2Local();
            assertEquals(0, SqliteDataFetchHelper.loadProjects().size());
            // Counted after loadProjects, so zero means the listing removed whatever the save had
            // written.
            assertEquals(0, rowCount());
            return null;
        });
    }

    // A database of version 163 (the greenDAO tables) is brought to 320 by the declared migrations,
    // keeping its draft, clip, sticker and audio rows.
    @Test
    public void oldDatabaseIsMigrated() throws Exception {
        // MyApplication.DB_NAME names the file app.getDaoSession opens, so the hand-built tables
        // are the ones it migrates.
        File file = app.getDatabasePath(MyApplication.DB_NAME);
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (String sql : VERSION_163) {
            db.execSQL(sql);
        }
        // Recorded as version 163 so the migrations start there.
        db.setVersion(163);
        db.close();
        onWorker(() -> {
            Project project = SqliteDataFetchHelper.loadProject("p1");
            assertEquals("Old draft", project.getProjectName());
            // These are the same expectations as the direct Room test: the old draft reads back as
            // renamed, and its PRE_ROTATION of 90 reads back as after-rotation.
            assertTrue(project.isRenamed());
            assertEquals(90, project.getDataSource().get(0).getAfterRotation());
            DaoSession session = app.getDaoSession();
            assertEquals(900, session.getAudioDurationDataDao().load("p1", "m1").getEnd());
            assertEquals(1, session.getStickerGalleryDataDao().loadAllGallery().size());
            assertEquals(1, session.getProjectVideoDao().loadAll().size());
            return null;
        });
    }

    /**
     * Creates an empty file so the clip's path exists. It then installs a fresh project holding
     * that one photo clip and clears music and recordings, so each test saves only what it sets
     * up. The project is returned for its id; nothing is written to the database here.
     */
    private Project newDraft(String name, long clipDuration) throws Exception {
        File file = new File(app.getFilesDir(), name + ".jpg");
        file.createNewFile();
        Project project = new Project();
        project.randomProjectId();
        project.setProjectName(name);
        PhotoMediaItem clip = new PhotoMediaItem();
        clip.setPath(file.getPath());
        clip.setDuration(clipDuration);
        repository.setCurrentProject(project);
        repository.setDataOperate(new ArrayList<>(List.of(clip)));
        repository.setAudioList(new ArrayList<>());
        repository.setRecordList(new ArrayList<>());
        return project;
    }

    /**
     * Sums project, clip, matrix, audio item and interval rows, so zero means none of these tables
     * keeps a draft row. Audio duration, doodle, sticker and work tables are not counted.
     */
    private long rowCount() {
        DaoSession s = app.getDaoSession();
        return s.getProjectDao().count() + s.getMediaItemDataDao().count() + s.getMediaMatrixDataDao().count()
                + s.getAudioMediaItemDataDao().count() + s.getDurationIntervalDataDao().count();
    }

    /**
     * Blocks until the body finishes on its own thread. An assertion failure inside comes back
     * from get as an ExecutionException and fails the test.
     */
    private static void onWorker(Callable<Void> body) throws Exception {
        Executors.newSingleThreadExecutor().submit(body).get();
    }

    /**
     * The same version-163 tables and rows as the direct Room test, without the extra sticker that
     * has no path.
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
