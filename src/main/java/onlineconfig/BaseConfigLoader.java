/*
 * Reads a typed config value from bundled assets, from a local file, or by downloading it, and
 * leaves parsing, the asset path, the URLs and the local paths to subclasses. A download is saved
 * either at the local path or at a temp path beside it, and commitTempFile later moves the temp
 * file over the local one. Each load opens a stream and hands it to parseStream. It logs any
 * exception and returns null instead of throwing, so callers treat null as failure.
 */
package onlineconfig;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.json.JSONException;

import ads2.AppContext;
import util.CancelSignal;
import com.prisario.mediasdk.common.utils.FileUtils;
import util.IoUtils;
import util.Logger;
import util.NetworkUtils;
import util.NumberParser;

public abstract class BaseConfigLoader<E> implements ConfigSource<E> {
    @Override
    public boolean commitTempFile() {
        File sourceFile = new File(getTempPath());
        File targetFile = new File(getSdcardPath(Logger.TEST_ENV));
        FileUtils.delete(targetFile.getAbsolutePath());
        return sourceFile.renameTo(targetFile);
    }

    @Override
    public E loadFromOnline(CancelSignal cancelSignal, boolean requestTempPath) {
        // When the CHECK_SAME_URL flag is on, the test and release URLs must differ; otherwise
        // this throws before any download.
        if (Logger.CHECK_SAME_URL &&
                NumberParser.isSame(getOnlineUrl(true), getOnlineUrl(false)))
            throw new IllegalArgumentException("Online url cannot be same!");
        String savePath;
        // A temp target lets a caller fetch a new value without overwriting the committed local
        // file until commitTempFile is called.
        if (requestTempPath) savePath = getTempPath();
        else savePath = getSdcardPath(Logger.TEST_ENV);
        boolean forTest = Logger.TEST_ENV;
        boolean succeed = FileDownloader.download(getOnlineUrl(forTest), savePath, cancelSignal);
        if (NetworkUtils.isNetworkAvailable(AppContext.getInstance().getContext())) {
            succeed = FileDownloader.download(getOnlineUrl(forTest), savePath, cancelSignal);
        }
        if (Logger.debug) {
            Log.e("OnlineConfigHelper", "loadFromOnline onlineUrl:" + getOnlineUrl(forTest)
                    + " savePath:" + savePath + " succeed:" + succeed);
        }

        // On a failed download this returns null and does not read any file that may already be at
        // savePath.
        return succeed ? loadFromFile(savePath) : null;
    }

    @Override
    public E loadFromAssets() {
        InputStream is = null;
        try {
            is = AppContext.getInstance().getContext().getAssets().open(getAssetPath());
            return parseStream(is);
        } catch (Exception e) {
            Logger.error(this.getClass().getSimpleName(), e);
        } finally {
            IoUtils.closeQuietly(is);
        }
        return null;
    }

    protected abstract E parseStream(InputStream is) throws JSONException;

    protected abstract String getAssetPath();

    protected abstract String getOnlineUrl(boolean requestTestConfig);

    @Override
    public final E loadFromSdcard() {
        // Applies the same distinct-path rule as the online URL check, but to the test and release
        // local paths.
        if (Logger.CHECK_SAME_URL &&
                NumberParser.isSame(getSdcardPath(true), getSdcardPath(false)))
            throw new IllegalArgumentException("Sdcard url cannot be same!");
        return loadFromFile(getSdcardPath(Logger.TEST_ENV));
    }

    protected String getTempPath() {
        // For example, a local path of cfg/version.json gives cfg/version.json.tmp, so the temp
        // file sits next to the file it will replace.
        return getSdcardPath(Logger.TEST_ENV) + ".tmp";
    }

    protected abstract String getSdcardPath(boolean requestTestConfig);

    /**
     * Shared by loadFromOnline and loadFromSdcard. A missing file or a parse error is logged and
     * gives null.
     */
    protected E loadFromFile(String path) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            return parseStream(fis);
        } catch (Exception e) {
            Logger.error(this.getClass().getSimpleName(), e);
        } finally {
            IoUtils.closeQuietly(fis);
        }
        return null;
    }

}
