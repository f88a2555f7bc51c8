/*
 * Downloads a URL to a file by writing into a sibling .download file and renaming that file onto
 * the target after the copy. It returns true only when that rename succeeds. Any error, including
 * NoClassDefFoundError, is logged and reported as false. Failures before the copy begins leave the
 * existing target as it was.
 */
package onlineconfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.net.HttpStatus;
import app.net.OkHttpHelper;

import util.CancelSignal;
import com.prisario.mediasdk.common.utils.FileUtils;
import util.IoUtils;
import util.Logger;

public class FileDownloader {


    public static boolean download(String url, String savePath, CancelSignal cancelSignal) {
        File saveFile = new File(savePath);
        File downloadFile = new File(savePath + ".download");
        boolean result = false;
        Response response = null;
        InputStream is = null;
        FileOutputStream os = null;
        try {
            response = OkHttpHelper.getInstance().request(url);
            // A cancel before the response arrives, or a status that is not successful, skips
            // writing entirely.
            if (!cancelSignal.isCancelled() && HttpStatus.isSuccessful(response.code())) {
                ResponseBody body = response.body();
                if (body != null) {
                    MediaType mediaType = body.contentType();
                    // HTML bodies are refused unless the URL itself ends in .html, so an HTML page
                    // is not saved in place of the expected file. A missing content type is
                    // accepted.
                    if (mediaType == null || !"html".equals(mediaType.subtype()) || url.endsWith(".html")) {
                        FileUtils.delete(downloadFile.getAbsolutePath());
                        is = body.byteStream();
                        downloadFile.getParentFile().mkdirs();
                        os = new FileOutputStream(downloadFile);
                        IoUtils.copy(is, os, cancelSignal, null);
                        // The old target is removed first so renameTo can take its place.
                        FileUtils.delete(savePath);
                        if (downloadFile.renameTo(saveFile)) {
                            result = true;
                        }
                    }
                }
            }
        } catch (Exception | NoClassDefFoundError e) {
            Logger.error("DownloadTask", e);
        } finally {
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(os);
            IoUtils.closeQuietly(response);
        }
        return result;
    }


}
