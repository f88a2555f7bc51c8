/*
 * Holds the storage paths the app downloads into and wraps DownloadManager calls. Each wrapper
 * chooses how a URL becomes a local file: one fixed path, a hash-named file in the cache folder or
 * a given folder, or a name looked up by position in a rename list. Most folder fields are derived
 * from rootDir when the class loads. cacheDir is read each time a mapping is made, so changing it
 * redirects later hash-named downloads. The fetch methods return DownloadManager's status code,
 * while the download methods queue a task and report through the given listener.
 */
package app.filecache;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import com.prisario.videoeditor.utils.FileUtils;
import com.prisario.videoeditor.utils.SimpleDialogs;

import java.io.File;
import java.util.List;

import common.AppStoreHelper;
import common.FileUtil;
import config.ResourceUrlConfig;

import kotlin.jvm.functions.Function1;

import dialog.CommonDialog;
import dialog.DialogManager;

import download.BatchDownloadTask;
import download.DownloadListener;
import download.DownloadManager;
import download.DownloadTask;
import download.PathMapper;

import media.moviestudio.video.maker.R;

public class StickerResourcePaths {

    /**
     * Static fields are set in textual order, so rootDir must come before every field built from
     * it. Those fields copy its value once, so reassigning rootDir later leaves them unchanged.
     */
    public static String rootDir = FileUtil.getRootPath();
    /** Environment's storage state, read once at start (BaseWelcomeActivity). */
    public static String externalStorageState;
    public static final String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * No separator is inserted here, so rootDir must end with one. For example, a root of
     * /sdcard/app/ gives /sdcard/app/Download.
     */
    public static final String downloadDir = rootDir.concat("Download");
    /**
     * This field is mutable and starts as the download folder. HashNameMapper, getCachePath and
     * getHashedCachePath read it at call time.
     */
    public static String cacheDir = downloadDir;
    public static String innerBorderDir = downloadDir.concat("/InnerBorder");
    /**
     * Captures innerBorderDir when the class loads, so a later change to innerBorderDir does not
     * reach this field.
     */
    public static final String INNERBORDER_DOWNLOAD_PATH = innerBorderDir;
    /** The download folder under the names the resource screens use. */
    public static final String baseDir = downloadDir;
    public static final String ROOT_DIR = downloadDir;
    public static final String ROOT_PATH = downloadDir;
    public static final String localDir = downloadDir;
    /** Background groups (a folder each, by group name) and their cover pictures (by hash). */
    public static final String BACKGROUND_DIR = downloadDir.concat("/Background/");
    public static final String GROUP_DIR = BACKGROUND_DIR;
    public static final String BACKGROUND_COVER_DIR = downloadDir.concat("/Background/cover/");
    public static final String ICON_DIR = BACKGROUND_COVER_DIR;
    /** Downloaded online configs. */
    public static final String configRoot = rootDir.concat("config");
    public static final String BASE_URL = ResourceUrlConfig.BASE_URL;
    /** A downloaded resource's path relative to the download folder, as the file on the device. */
    public static final Function1<String, String> provider = path -> downloadDir + path;
    private static String updateUrl = "https://updates.example/photoeditor/app_update.xml";

    private static PathMapper defaultNameMapper;

    public static int fetchToFile(String url, String fileName) {
        return DownloadManager.fetch(url, new FixedPathMapper(fileName));
    }

    public static int fetchToFileWithKey(String url, String key, String fileName) {
        return DownloadManager.fetchWithKey(url, key, new FixedPathMapper(fileName));
    }

    /**
     * Created on first use and then shared by every default download, so all of them name files by
     * URL hash under cacheDir.
     */
    public static PathMapper getDefaultMapper() {
        if (defaultNameMapper == null) {
            defaultNameMapper = new HashNameMapper();
        }
        return defaultNameMapper;
    }

    /**
     * Two URLs with the same file name share one path here. getHashedCachePath instead gives the
     * same path that HashNameMapper produces for a URL.
     */
    public static String getCachePath(String url) {
        return cacheDir + "/" + FileUtils.getFileName(url);
    }

    public static String getHashedCachePath(String url) {
        return cacheDir + "/" + PathConfig.normalize(url).hashCode();
    }

    public static int fetchWithMapping(String url, String baseDir, List<String> keys) {
        return DownloadManager.fetchAll(url, keys, new PrefixedHashMapper(baseDir));
    }

    public static int fetchWithDefaults(String url, List<String> fileNames) {
        return DownloadManager.fetchAll(url, fileNames, getDefaultMapper());
    }

    public static int fetchWithRenames(String url, List<String> originalKeys, List<String> targetKeys) {
        // 3 means every file is already present
        if (allFilesExist(originalKeys, targetKeys)) {
            return 3;
        }
        // targetKeys are the names downloaded, and the mapper returns the originalKeys entry at
        // the same index as each one's local path.
        return DownloadManager.fetchAll(url, targetKeys, new ListRenameMapper(targetKeys, originalKeys));
    }

    public static int fetchWithMapper(String url, List<String> fileNames, PathMapper mapper) {
        return DownloadManager.fetchAll(url, fileNames, mapper);
    }

    public static int fetchDefault(String url) {
        return DownloadManager.fetch(url, getDefaultMapper());
    }

    /**
     * The two sizes must match, and then every file named in fileNames must exist with a nonzero
     * length. keys takes part only in the size check, and two empty lists count as all present.
     */
    public static boolean allFilesExist(List<String> fileNames, List<String> keys) {
        if (fileNames.size() != keys.size()) {
            return false;
        }
        for (int i = 0; i < keys.size(); i++) {
            File file = new File(fileNames.get(i));
            if (!file.exists() || file.length() <= 0) {
                return false;
            }
        }
        return true;
    }

    public static void downloadFixed(String url, String key, String fileName, DownloadListener callback) {
        // The key argument becomes the task URL, url is set only as the tag, and every file goes
        // to fileName.
        DownloadManager.enqueue(new DownloadTask().setTag(url).setUrl(key).setPathMapper(new FixedPathMapper(fileName)).setCallback(callback));
    }

    public static void downloadDefault(String url, String fileName, DownloadListener callback) {
        DownloadManager.enqueue(new DownloadTask().setUrl(fileName).setTag(url).setPathMapper(getDefaultMapper()).setCallback(callback));
    }

    public static void downloadToFixed(String fileName, String target, boolean isTempFile, DownloadListener callback) {
        // Priority 2 is the same value that downloadWithOptions sets for a high-priority request.
        DownloadManager.enqueue(new DownloadTask().setUrl(fileName).setPriority(2).setPathMapper(new FixedPathMapper(target)).setCallback(callback));
    }

    public static void downloadListDefault(String url, List<String> fileNames, long timeout, DownloadListener callback) {
        DownloadManager.enqueue(new BatchDownloadTask().setUrl(url).setFileNames(fileNames).setPathMapper(getDefaultMapper()).setTimeout(timeout).setCallback(callback));
    }

    public static void downloadListToFixed(String url, List<String> fileNames, String destinationDir, long timeout, DownloadListener callback) {
        DownloadManager.enqueue(new BatchDownloadTask().setUrl(url).setFileNames(fileNames).setPathMapper(new PrefixedHashMapper(destinationDir)).setTimeout(timeout).setCallback(callback));
    }

    public static void downloadListWithRenames(String url, List<String> fileNames, List<String> renamedFiles, long timeout, DownloadListener callback) {
        // Each name in fileNames maps to the entry at the same index in renamedFiles, so the two
        // lists must line up. Rename mode is switched on for the whole batch.
        DownloadManager.enqueue(new BatchDownloadTask().setUrl(url).setFileNames(fileNames).setPathMapper(new ListRenameMapper(fileNames, renamedFiles)).setTimeout(timeout).setCallback(callback).setRenameMode(true));
    }

    public static void downloadDefaultNamed(String fileName, DownloadListener callback) {
        DownloadManager.enqueue(new DownloadTask().setUrl(fileName).setPathMapper(getDefaultMapper()).setCallback(callback));
    }

    public static void downloadWithOptions(String url, DownloadListener callback, boolean highPriority) {
        DownloadTask taskBuilder = new DownloadTask().setUrl(url).setPathMapper(getDefaultMapper()).setCallback(callback);
        // Without the flag, the task keeps DownloadTask's default priority.
        if (highPriority) {
            taskBuilder.setPriority(2);
        }
        DownloadManager.enqueue(taskBuilder);
    }

    public static void checkRemote(String url, DownloadListener callback) {
        DownloadManager.check(url, callback);
    }

    public static void showUpdateDialog(final Activity activity)
    {
        // The positive button closes every dialog through DialogManager and then opens the store
        // page for this app's own package. The cancel button gets no listener here.
        CommonDialog.Builder builder = SimpleDialogs.createStyledDialogBuilder(activity);
        builder.tag = "UpdateVersion";
        builder.title = activity.getString(R.string.update_for_resource);
        builder.message = activity.getString(R.string.update_for_resource_msg);
        builder.positiveText = activity.getString(R.string.update_now);
        builder.negativeText = activity.getString(R.string.cancel);
        builder.positiveListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                DialogManager.dismissAll();
                Context context = activity;
                AppStoreHelper.openStore(context, AppStoreHelper.getStoreUrl(context.getPackageName()));
            }
        };
        CommonDialog.show(activity, builder);
    }
}
