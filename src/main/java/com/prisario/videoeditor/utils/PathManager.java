/*
 * Decides where the editor reads and writes files. Directory strings under the storage root and
 * the public media folders are built once when the class loads. The methods build fresh file names
 * from a timestamp, nanoTime, a UUID or a database counter, and many create their parent folder
 * first. compressPath, newCropVideoPath, mergeVideoPath, videoPath, videoNamedPath, recordingPath
 * and contentSchemePath only return the string. importMusicInBackground runs a one-time move of
 * legacy music, tracked by a shared-preferences flag.
 */
package com.prisario.videoeditor.utils;

import android.os.Environment;

import com.prisario.mediasdk.common.utils.FileUtils;
import com.prisario.mediasdk.common.utils.ListUtils;
import com.prisario.mediasdk.common.utils.LogUtils;
import com.prisario.mediasdk.common.utils.TimeUtils;

import java.io.File;
import java.util.UUID;

import ads2.AppContext;
import common.FileUtil;
import executor.ExecutorHolder;

public class PathManager {
    /**
     * Static initialisation reads rootDir once, so prisarioDir and every path built from it keep
     * that first value even if rootDir is reassigned later.
     */
    public static String rootDir = FileUtil.getStorageRoot();
    public static final String prisarioDir = rootDir + "prisario" + File.separator;
    public static final String doodleDir = prisarioDir + "doodle" + File.separator;
    public static final String trimDir = prisarioDir + "trim" + File.separator;
    public static final String workDir = prisarioDir + "work" + File.separator;
    /**
     * Unlike its siblings this has no trailing separator, so users append one, as workDirList and
     * importDefaultMusic do.
     */
    public static final String musicOnlineDir = prisarioDir + "musicOnline";
    /**
     * Each entry ends with a separator, which is the form isWorkDir compares against.
     */
    public static String[] workDirList = new String[]{trimDir, workDir, musicOnlineDir + File.separator};
    public static final String logFile = prisarioDir + "log" + File.separator + "log.txt";
    /**
     * Runs during class initialisation, so AppContext must already hold a context before
     * PathManager is first touched. The value is the parent of the app's private files directory.
     */
    public static final String appDataDir = AppContext.getInstance().getContext().getFilesDir().getParentFile()
            .getAbsolutePath();

    public static final String defaultMusicPath = musicOnlineDir + "/music/general/Happy-19";

    public static final String musicDir = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath();
    public static final String videoMakerMusicDir = musicDir + File.separator + "VideoMaker"
            + File.separator;

    /**
     * Ignores its argument and always returns an empty string.
     */
    public static String noPath(String noPath) {
        return "";
    }

    /**
     * Only builds the path and creates no directory; uniqueContentSchemeFile uses the same folder
     * but creates it.
     */
    public static String contentSchemePath(String dirName) {
        return prisarioDir + dirName + File.separator + "content_scheme";
    }

    public static final String documentsDir = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
    public static final String picturesDir = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    public static final String moviesDir = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath();
    public static final String alarmsDir = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_ALARMS).getAbsolutePath();
    /**
     * Two screenshot locations are kept, one under Pictures and one under DCIM, and likewise two
     * camera folders, under Documents and under DCIM.
     */
    public static final String screenshotsDir = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()
            + "/Screenshots";
    public static final String dcimScreenshotsDir = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
            + "/Screenshots";
    public static final String downloadsDir = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    public static final String docsCameraDir = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath()
            + "/Camera";
    public static final String dcimCameraDir = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
            + "/Camera";
    public static final String videoMakerMoviesDir = moviesDir + File.separator + "1VideoMaker"
            + File.separator;
    public static final String docsCameraFolder = documentsDir + File.separator + "Camera"
            + File.separator;
    public static final String docsVideoDir =
            documentsDir + File.separator + "Video" + File.separator;
    public static final String picturesVideoMakerDir = picturesDir + File.separator + "VideoMaker"
            + File.separator;
    public static final String alarmsRecordingsDir = alarmsDir + File.separator + "Recordings"
            + File.separator;
    /**
     * Characters treated as not allowed in file names, including the space and several full-width
     * punctuation marks.
     */
    public static final String[] illegalFileNameChars = new String[]{"\\", ":", "*", "（", "）",
            "?", "<", ">", "|", " ", "、", "；", "，", "。", "‘", "'", "/", "(", ")", "&", ";", "{",
            "}", "$", "\'",};

    public static String imageFileName() {
        return "IMG_" + TimeUtils.getTimeStamp() + ".jpg";
    }

    public static String newTrimVideoPath() {
        String dir = videoMakerMoviesDir;
        FileUtils.createDirs(dir);
        return dir + "VideoTrim_" + TimeUtils.formatTimeStamp(System.currentTimeMillis()) + ".mp4";
    }

    /**
     * The left and right files differ by prefix, so they cannot clash even when both read the same
     * timestamp.
     */
    public static String[] splitVideoPaths() {
        return new String[]{splitLeftPath(), splitRightPath()};
    }

    public static String videoFileName() {
        return "VIDEO_" + TimeUtils.getTimeStamp() + ".mp4";
    }

    public static String splitLeftPath() {
        String dir = videoMakerMoviesDir;
        FileUtils.createDirs(dir);
        return dir + "VideoSplite_Left_" + TimeUtils.formatTimeStamp(System.currentTimeMillis())
                + "_by_videoeditor.mp4";
    }

    public static String splitRightPath() {
        String dir = videoMakerMoviesDir;
        FileUtils.createDirs(dir);
        return dir + "VideoSplite_Right_" + TimeUtils.formatTimeStamp(System.currentTimeMillis())
                + "_by_videoeditor.mp4";
    }

    public static String trimAudioPath(String dirName) {
        String dir = prisarioDir + dirName + File.separator;
        FileUtils.createDirs(dir);
        return dir + TimeUtils.getTimeStamp() + "_video_trim.mp3";
    }

    public static String trimDirPath() {
        String dir = trimDir;
        FileUtils.createDirs(dir);
        return dir;
    }

    // One-time migration of music from the legacy storage folder.
    private static void importDefaultMusic() {
        if (!SharedPreferencesUtil.getBoolean("android_r_transition", false)) {
            String localMusicDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/prisario/videoEditor/music/music";
            try {
                // With no files in the legacy folder, the migration is marked done without copying
                // anything.
                if (ListUtils.isEmpty(new File(localMusicDir).listFiles())) {
                    SharedPreferencesUtil.putBoolean("android_r_transition", true);
                    return;
                }
                // musicOnlineDir has no trailing separator, so one is added before the
                // "music" subfolder name.
                FileUtils.copy(localMusicDir, musicOnlineDir + File.separator + "music", true);
                // The flag is set before the delete, so a failed delete of the old folder will not
                // repeat the copy. A failed copy throws first and leaves the flag unset, so the
                // next run tries again.
                SharedPreferencesUtil.putBoolean("android_r_transition", true);

                FileUtils.delete(localMusicDir);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Names look like "Draft <date>-<n>", with n taken from SqliteDataFetchHelper.draftIndex().
     */
    public static String draftName() {
        return "Draft " + TimeUtils.formatDate(System.currentTimeMillis()) + "-"
                + SqliteDataFetchHelper.draftIndex();
    }

    public static void importMusicInBackground() {
        // Moves the migration's file copying onto the shared executor instead of the caller's
        // thread.
        ExecutorHolder.getExecutor().execute(() -> {
            importDefaultMusic();
        });
    }

    public static String replaceExtension(String sourcePath, String destPath) {
        // Every ".mp4" in destPath is replaced by sourcePath's extension, taken from its last dot.
        // For example, ("a/b.mov", "out/x.mp4") gives "out/x.mov". A destPath without ".mp4" comes
        // back unchanged.
        return destPath.replace(".mp4", sourcePath.substring(sourcePath.lastIndexOf(".")));
    }

    public static boolean isWorkDir(String path) {
        // A separator is appended to match workDirList's form, so "<root>prisario/trim" matches. A
        // path that already ends in a separator gets a second one and will not match.
        String fixPath = path + File.separator;
        for (String workDir : workDirList) {
            if (workDir.equals(fixPath)) {
                return true;
            }
        }
        return false;
    }

    public static String blankPath(String dirName) {
        String dir = prisarioDir + dirName + File.separator + "blank" + File.separator;
        FileUtils.createDirs(dir);
        // The file name has no extension.
        return dir + "blank_" + TimeUtils.getTimeStamp();
    }

    public static String compressPath() {
        String path = videoMakerMoviesDir + "Compress "
                + TimeUtils.formatDate(System.currentTimeMillis()) + "-"
                + SqliteDataFetchHelper.getCompressIndex() + ".mp4";
        // Rebuilds the name, re-reading the date and the counter, until no file exists at it. The
        // Movies folder itself is not created here.
        while (com.prisario.videoeditor.utils.FileUtils.exists(path)) {
            path = videoMakerMoviesDir + "Compress "
                    + TimeUtils.formatDate(System.currentTimeMillis()) + "-"
                    + SqliteDataFetchHelper.getCompressIndex() + ".mp4";
        }
        return path;
    }

    public static String uniqueContentSchemeFile(String dirName) {
        String parent = prisarioDir + dirName + File.separator;
        FileUtils.createDirs(parent);
        // Tries content_scheme0.mp3, content_scheme1.mp3 and so on, and returns the first one that
        // does not exist yet.
        int i = 0;
        String path = parent + "content_scheme" + i + ".mp3";
        while (new File(path).exists()) {
            i++;
            path = parent + "content_scheme" + i + ".mp3";
        }
        return path;
    }

    public static String copyProjectName(String oldName, String project) {
        // The counter is kept per project under "project_copy_id" + project. It starts at 1 and
        // goes up by one on every call, whichever branch runs.
        int copy_id = SharedPreferencesUtil.getInt("project_copy_id" + project, 1);
        // A name containing both brackets loses everything from its last "(" onward, so "Trip(2)"
        // with counter 3 becomes "Trip(3)". Otherwise the number is appended, so "Trip" becomes
        // "Trip(3)".
        if (oldName.lastIndexOf("(") != -1 && oldName.lastIndexOf(")") != -1) {
            SharedPreferencesUtil.putInt("project_copy_id" + project, copy_id + 1);
            return oldName.substring(0, oldName.lastIndexOf("(")) + "(" + copy_id + ")";
        }
        SharedPreferencesUtil.putInt("project_copy_id" + project, copy_id + 1);
        return oldName + "(" + copy_id + ")";
    }

    public static String draftCoverPath(String dirName) {
        String dir = prisarioDir + dirName + File.separator;
        FileUtils.createDirs(dir);
        return dir + "draft_cover_" + TimeUtils.getTimeStamp();
    }

    public static String newCropVideoPath() {
        String path = videoMakerMoviesDir + "Crop "
                + TimeUtils.formatDate(System.currentTimeMillis()) + "-" +
                SqliteDataFetchHelper.getCompressIndex() + ".mp4";
        // Numbered from getCompressIndex, like compressPath, and rebuilt the same way until the
        // name is free.
        while (com.prisario.videoeditor.utils.FileUtils.exists(path)) {
            path = videoMakerMoviesDir + "Crop "
                    + TimeUtils.formatDate(System.currentTimeMillis()) + "-" +
                    SqliteDataFetchHelper.getCompressIndex() + ".mp4";
        }
        return path;
    }

    public static String cropFilePath(String dirName) {
        String dir = prisarioDir + dirName + File.separator + "crop" + File.separator;
        FileUtils.createDirs(dir);
        return dir + "crop_" + TimeUtils.getTimeStamp();
    }

    public static String doodleFilePath() {
        // Resolves to the same folder as doodleDir, while doodleFileInDir nests a doodle folder
        // under a given project directory.
        String dir = prisarioDir + "doodle" + File.separator;
        FileUtils.createDirs(dir);
        return dir + "doodle_" + TimeUtils.getTimeStamp();
    }

    public static String doodleFileInDir(String dirName) {
        String dir = prisarioDir + dirName + File.separator + "doodle" + File.separator;
        FileUtils.createDirs(dir);
        return dir + "doodle_" + TimeUtils.getTimeStamp();
    }

    public static String textBitmapPath(String dirName) {
        String dir = prisarioDir + dirName + File.separator + "textBitmap" + File.separator;
        FileUtils.createDirs(dir);
        return dir + "textBitmap_" + TimeUtils.getTimeStamp();
    }

    public static String gifPath() {
        String dir = picturesVideoMakerDir;
        FileUtils.createDirs(dir);
        return dir + "gif_" + TimeUtils.getTimeStamp() + ".gif";
    }

    public static String googlePath(String dirName) {
        String dir = prisarioDir + dirName + File.separator + "google" + File.separator;
        FileUtils.createDirs(dir);
        // A random UUID is the whole file name, with no extension.
        String path = dir + UUID.randomUUID();
        LogUtils.log("PathUtil", "google path generate:" + path);
        return path;
    }

    public static String stickerPath() {
        // Stored in the app-specific external files directory named sticker, not under
        // prisarioDir.
        String dir = AppContext.getInstance().getContext().getExternalFilesDir("sticker").getAbsolutePath();
        FileUtils.createDirs(dir);
        return dir + File.separator + TimeUtils.getTimeStamp();
    }

    public static String mergeVideoPath() {
        String path = videoMakerMoviesDir + "Merge "
                + TimeUtils.formatDate(System.currentTimeMillis()) + "-"
                + SqliteDataFetchHelper.getMergeIndex() + ".mp4";
        // Numbered from getMergeIndex and rebuilt until no file exists at the name.
        while (com.prisario.videoeditor.utils.FileUtils.exists(path)) {
            path = videoMakerMoviesDir + "Merge "
                    + TimeUtils.formatDate(System.currentTimeMillis()) + "-"
                    + SqliteDataFetchHelper.getMergeIndex() + ".mp4";
        }
        return path;
    }

    public static String video2Mp3Path() {
        String dir = videoMakerMusicDir;
        FileUtils.createDirs(dir);
        return dir + TimeUtils.getTimeStamp() + "video2mp3.mp3";
    }

    public static String videoPath() {
        // Neither this method nor videoNamedPath creates the Movies folder. videoNamedPath takes
        // its number from generateMergeName.
        return videoMakerMoviesDir + "Video_"
                + TimeUtils.formatTimeStamp(System.currentTimeMillis()) + ".mp4";
    }

    public static String videoNamedPath() {
        return videoMakerMoviesDir + "Video "
                + TimeUtils.formatDate(System.currentTimeMillis()) + "-"
                + SqliteDataFetchHelper.generateMergeName() + ".mp4";
    }

    public static String recordingPath(String dirName) {
        // The record folder is not created here.
        String dir = prisarioDir + dirName + File.separator + "record" + File.separator;
        return dir + "Recording_"
                + TimeUtils.formatTimeStamp(System.currentTimeMillis()) + ".mp3";
    }

    public static String audioCutPreviewPath(String dirName) {
        String parent = prisarioDir + dirName + File.separator;
        FileUtils.createDirs(parent);
        return parent + TimeUtils.getTimeStamp() + "audio_cut_preview.mp3";
    }


    public static String trimVideoFilePath(String dirName) {
        String parent = prisarioDir + dirName + File.separator;
        FileUtils.createDirs(parent);
        // Uses nanoTime rather than a formatted timestamp, which is finer-grained for back-to-back
        // calls.
        String suffix = System.nanoTime() + ".mp4";
        return parent + "trim_" + suffix;
    }

    public static String reversePath(String dirName) {
        String parent = prisarioDir + dirName + File.separator;
        FileUtils.createDirs(parent);
        String suffix = System.nanoTime() + ".mp4";
        return parent + "reverse_" + suffix;
    }

    public static String trimPath(String dirName, String filePath) {
        String parent = prisarioDir + dirName + File.separator;
        FileUtils.createDirs(parent);
        // Keeps filePath's extension from its last dot when it is at most four characters
        // including the dot. For example, ".mov" is kept, while ".webm" (five characters) falls
        // back to ".mp4".
        String suffix = filePath.substring(filePath.lastIndexOf("."));
        if (suffix.length() > 4) {
            suffix = ".mp4";
        }
        return parent + "trim_" + System.nanoTime() + suffix;
    }
}
