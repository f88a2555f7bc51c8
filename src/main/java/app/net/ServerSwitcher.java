/*
 * Turns a request aimed at either of two known hosts into an ordered list of the api-one and
 * api-two variants of the same URL. preferHuawei, set once from CountryChecker, decides which
 * variant goes first. When debugEnabled is set, only the preferred variant is returned and a
 * throttled toast shows its URL. Requests to any other host come back as a one-element list.
 */
package app.net;

import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

import ads2.AppContext;
import toast.ToastUtils;

public class ServerSwitcher {

  private final boolean preferHuawei;
  private boolean debugEnabled;
  private long lastLogTime;

  public ServerSwitcher() {
    Context context = AppContext.getInstance().getContext();
    this.preferHuawei = CountryChecker.isOutsideRegion(context);
  }

  /**
   * Shows at most one toast per 300 ms of elapsed realtime, and calls in between are dropped.
   */
  private void logThrottled(String message) {
    long time = SystemClock.elapsedRealtime();
    if (time - lastLogTime > 300) {
      lastLogTime = time;
      ToastUtils.show(AppContext.getInstance().getContext(), message);
    }
  }

  // Returns the requests to try in order; when debugEnabled only the first one is kept.
  @NonNull
  public List<Request> buildRequests(@NonNull Interceptor.Chain chain) {
    Request request = chain.request();
    HttpUrl url = request.url();
    String urlStr = url.toString();
    Request request2;
    if (urlStr.contains("api-one.example")) {
      request2 =
          request
              .newBuilder()
              .url(urlStr.replace("api-one.example", "api-two.example"))
              .build();
    } else if (urlStr.contains("api-two.example")) {
      Request switched =
          request
              .newBuilder()
              .url(urlStr.replace("api-two.example", "api-one.example"))
              .build();
      // After either branch, request holds the api-one URL and request2 the api-two URL, e.g. an
      // api-two.example/x request makes request api-one.example/x while request2 stays the
      // original.
      request2 = request;
      request = switched;
    } else {
      return Collections.singletonList(request);
    }
    List<Request> list = new ArrayList<>(2);
    if (preferHuawei) {
      list.add(request2);
      if (debugEnabled) {
        logThrottled("华为云:" + request2.url());
      } else {
        list.add(request);
      }
    } else {
      list.add(request);
      if (debugEnabled) {
        logThrottled("阿里云:" + request.url());
      } else {
        list.add(request2);
      }
    }
    return list;
  }

  public void setDebugEnabled(boolean debugEnabled) {
    this.debugEnabled = debugEnabled;
  }
}
