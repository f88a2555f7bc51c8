/*
 * Network interceptor that logs each outgoing request URL when Logger.debug is on, then forwards
 * the request unchanged down the chain.
 */
package app.net;

import android.util.Log;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

import util.Logger;

class LoggingInterceptor implements Interceptor {

  @NonNull
  @Override
  public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
    if (Logger.debug) {
      Log.i("OkHttpHelper", "network intercept: " + chain.request().url());
    }
    return chain.proceed(chain.request());
  }
}
