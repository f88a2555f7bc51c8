/*
 * Downloads one URL to a file with OkHttp, writing into a sibling .tmp file and renaming it to the
 * target only after the body has been read. Every net mode except 2 returns at once if a non-empty
 * target already exists, and mode 0 resumes from the temp file's length with a Range header.
 * Socket timeouts are retried up to the request's retry count, and any other error ends the loop.
 * The method returns 0 for success, 1 for failure and 3 for cancellation. Progress goes to the
 * callback, first as an absolute position and then as each chunk's size.
 */
package app.download;

import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import http.HttpCodes;
import http.HttpManager;

import util.AppContext;
import util.CancelSignal;
import util.FileUtil;
import util.IoUtils;
import util.Logger;
import util.ToastUtils;

public class BasicDownloadTask implements DownloadExecutor {

    @Override
    public int execute(@NonNull DownloadRequest downloader, @NonNull CancelSignal cancellable, @NonNull DownloadCallback callback) {
        String url = downloader.getUrl();
        if (Logger.enabled) {
            Log.e("BasicDownloadTask", "download start:" + url);
        }
        String path = downloader.getSavePath();
        int setNetMode = downloader.getNetMode();
        long delayTime = downloader.getDelayTime();

        // Extra attempts allowed after timeouts: with 2, at most three attempts run.
        int tryCount = downloader.getRetryCount();
        File saveFile = new File(path);
        File tempSaveFile = new File(path + ".tmp");
        boolean bIsSucess = false;
        // Set per attempt: true only after a timeout while retries remain
        boolean retry;

        do {
            // Checked before every attempt, including retries.
            if (cancellable.isCancelled()) {
                return 3;
            }
            InputStream is = null;
            RandomAccessFile savedFile = null;
            Response response = null;
            try {
                long downloadedLength = 0;
                // Mode 2 always fetches again. The other modes treat a non-empty target as already
                // downloaded and report its size as both progress and total.
                if (setNetMode != 2) {
                    if (saveFile.exists() && saveFile.length() > 0) {
                        downloadedLength = saveFile.length();
                        callback.onProgress(url, downloadedLength, downloadedLength);
                        return 0;
                    }
                }

                // Mode 0 resumes, so the bytes already in the temp file become the start offset,
                // which is zero when that file does not exist.
                if (setNetMode == 0) {
                    downloadedLength = tempSaveFile.length();
                }

                ResponseBody body = null;
                downloader.prepare();
                if (Logger.enabled) {
                    Log.e("BasicDownloadTask", "download realUrl:" + url);
                }
                // Test-mode toast saying which kind of server the URL points at, judged only by
                // substrings in the URL.
                if (downloader.isServerHintEnabled() && Logger.testMode) {
                    if (url.contains("contentmirror") || url.contains("filedepot")) {
                        ToastUtils.show(AppContext.getInstance().getApplication(), "当前使用的是cdn服务器");
                    } else {
                        ToastUtils.show(AppContext.getInstance().getApplication(), "当前使用的是OSS服务器, 请切换到cdn服务器");
                    }
                }
                // Spaces are percent-encoded; all other characters are left as given.
                Request.Builder builder = new Request.Builder().c().url(url.replace(" ", "%20"));
                if (setNetMode == 0) {
                    // Asks for the rest of the file from the offset, for example bytes=4096- when
                    // the temp file already holds 4096 bytes.
                    builder.d("range", "bytes=" + downloadedLength + "-");
                }
                response = HttpManager.getInstance().getClient().newCall(builder.build()).execute();
                if (cancellable.isCancelled()) {
                    return 3;
                }
                int statusCode = response.code();
                if (Logger.enabled) {
                    Log.i("BasicDownloadTask", "download response:" + url + " code:" + statusCode);
                }
                // A non-success code or a missing body returns 1 without a retry.
                if (HttpCodes.isSuccess(statusCode) && (body = response.body()) != null) {
                    MediaType mediaType = body.contentType();
                    // An HTML content type counts as failure unless the URL ends in .html, and a
                    // missing content type is accepted.
                    if ((mediaType == null || !"html".equals(mediaType.subtype())) || url.endsWith(".html")) {
                        // Any code other than 206 means the server ignored the range and sent the
                        // whole file, so writing starts again at offset 0.
                        if (setNetMode == 0 && statusCode != 206) {
                            downloadedLength = 0;
                        }
                        FileUtil.prepareFile(tempSaveFile.getAbsolutePath(), setNetMode != 0);
                        is = body.byteStream();
                        // Total is the remaining body length plus the offset: 6000 bytes remaining
                        // after 4096 gives 10096. When the length is unknown, contentLength is -1
                        // and the total comes out one below the offset.
                        long totalLength = body.contentLength() + downloadedLength;
                        if (Logger.enabled) {
                            Log.i("BasicDownloadTask", "download size:" + url + " originalSize:" + downloadedLength + " totalSize:" + totalLength);
                        }
                        savedFile = new RandomAccessFile(tempSaveFile, "rw");
                        // Truncating to the offset and seeking there drops any bytes past it, so
                        // the new body continues exactly where the range began.
                        savedFile.setLength(downloadedLength);
                        savedFile.seek(downloadedLength);
                        callback.onProgress(url, downloadedLength, totalLength);
                        byte[] b = new byte[1024 * 8];
                        int len;
                        while ((len = is.read(b)) != -1) {
                            savedFile.write(b, 0, len);
                            // Checked after each write of up to 8 KB, so at most one more buffer
                            // lands after a cancel.
                            if (cancellable.isCancelled()) {
                                break;
                            }
                            // Reports the chunk size rather than a running total, so the callback
                            // must add the chunks up itself.
                            callback.onProgress(url, len, totalLength);
                            if (Logger.testMode && delayTime > 0L) {
                                SystemClock.sleep(delayTime);
                            }
                        }
                        // Also reached when a cancel breaks the loop; the check below then returns
                        // 3 and the rename is skipped.
                        bIsSucess = true;
                        retry = false;
                        if (cancellable.isCancelled()) {
                            IoUtils.closeQuietly(is);
                            IoUtils.closeQuietly(savedFile);
                            IoUtils.closeQuietly(response);
                            return 3;
                        }
                    } else {
                        IoUtils.closeQuietly(is);
                        IoUtils.closeQuietly(savedFile);
                        IoUtils.closeQuietly(response);
                        return 1;
                    }
                } else {
                    IoUtils.closeQuietly(is);
                    IoUtils.closeQuietly(savedFile);
                    IoUtils.closeQuietly(response);
                    return 1;
                }
            } catch (SocketTimeoutException exception) {
                // A timeout retries only while tryCount is still positive, and each timeout uses
                // one.
                retry = tryCount > 0;
                --tryCount;
                Logger.logException("DownloadTask", exception);
            } catch (Exception exception) {
                // Any other error ends the loop with no success, which gives 1.
                retry = false;
                if (Logger.enabled) {
                    Log.i("DownloadTask", "download :" + exception.getMessage());
                }
                Logger.logException("DownloadTask", exception);
            } finally {
                // Runs on every path out of the try, including the returns inside it.
                IoUtils.closeQuietly(is);
                IoUtils.closeQuietly(savedFile);
                IoUtils.closeQuietly(response);
            }
        } while (retry);

        if (Logger.enabled) {
            Log.i("BasicDownloadTask", "download result:" + url + " succeed:" + bIsSucess);
        }

        if (bIsSucess) {
            // The result now depends only on whether the rename works.
            return renameTempFile(downloader, tempSaveFile, saveFile);
        }
        return 1;
    }

    protected int renameTempFile(@NonNull DownloadRequest downloader, File tempSaveFile, File saveFile) {
        // Prepares the target path and then moves the temp file onto it; a failed rename returns 1
        // and leaves the temp file where it was.
        FileUtil.prepareFile(saveFile.getAbsolutePath(), true);
        return tempSaveFile.renameTo(saveFile) ? 0 : 1;
    }
}
