/*
 * Application interceptor that tries the first request from ServerSwitcher and falls back to the
 * second when the first fails.
 */
package app.net;

import android.util.Log;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import util.IoUtils;
import util.Logger;

public class SwitchingInterceptor implements Interceptor {

  private final ServerSwitcher switcher;

  public SwitchingInterceptor(ServerSwitcher switcher) {
    this.switcher = switcher;
  }

  @NonNull
  @Override
  public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
    List<Request> autoSwitchServerList = switcher.buildRequests(chain);
    if (Logger.debug) {
      for (int i = 0; i < autoSwitchServerList.size(); i++) {
        Log.i("OkHttpHelper", "autoSwitchServerList " + i + ":" + autoSwitchServerList.get(i));
      }
    }
    // One-element lists, from unknown hosts or debug mode, get a single attempt with no fallback.
    if (autoSwitchServerList.size() != 2) {
      return chain.proceed(autoSwitchServerList.get(0));
    }
    Response response;
    try {
      response = chain.proceed(autoSwitchServerList.get(0));
      if (HttpStatus.isSuccessful(response.code())) {
        return response;
      }
      // A non-2xx first response is closed before the retry so its connection is released;
      // exceptions from the first try are logged and swallowed, while the second attempt's outcome
      // reaches the caller as is.
      IoUtils.closeQuietly(response);
    } catch (Exception e) {
      Logger.error("OkHttpHelper", e);
    }
    return chain.proceed(autoSwitchServerList.get(1));
  }
}
