package app.net;

import android.util.Log;

import androidx.annotation.NonNull;

import okhttp3.Interceptor;
import okhttp3.Response;

import app.util.Logger;

/**
 * Passes the chain's request on unchanged. It only logs when Logger.debug is set.
 */
class LoggingInterceptor implements Interceptor {

  @NonNull
  @Override
  public Response intercept(@NonNull Interceptor.Chain chain) {
    if (Logger.debug) {
      Log.i("OkHttpHelper", "network intercept: " + chain.c().h());
    }
    return chain.proceed(chain.c());
  }
}
