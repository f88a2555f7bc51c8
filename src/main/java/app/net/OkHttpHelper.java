/*
 * Lazily builds one process-wide OkHttpClient whose setup comes from the app manifest meta-data: a
 * flag that adds the host-switching interceptor, and an optional class name for a ClientFactory
 * that can adjust the builder. The builder gets fixed timeouts and the logging network interceptor
 * first, then the factory's changes, then the switching interceptor. fetchString and request issue
 * plain GET calls through the client, and setAutoSwitch reaches the shared ServerSwitcher, which
 * only matters when the switching interceptor was added.
 */
package app.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import ads2.AppContext;
import common.ClassUtils;
import util.IoUtils;
import util.Logger;

public class OkHttpHelper {
  private static volatile OkHttpHelper instance;
  private final OkHttpClient client;
  /**
   * Built for every helper even when auto switching is off, and its constructor reads the context
   * from AppContext.
   */
  private final ServerSwitcher switcher = new ServerSwitcher();

  public static OkHttpHelper getInstance() {
    if (instance == null) {
      synchronized (OkHttpHelper.class) {
        if (instance == null) {
          instance = new OkHttpHelper();
        }
      }
    }
    return instance;
  }

  private OkHttpHelper() {
    ClientFactory clientFactory = null;
    boolean autoSwitchServer = false;
    // Any failure here, including a configured class that is not a ClientFactory so that the cast
    // throws, is logged and leaves the defaults: no factory and no switching.
    try {
      Context context = AppContext.getInstance().getContext();
      ApplicationInfo applicationInfo =
          context
              .getPackageManager()
              .getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA)
              .applicationInfo;
      Bundle data = applicationInfo.metaData;
      if (data != null) {
        autoSwitchServer = data.getBoolean("prisario_okhttp_auto_switch_server", false);
        String clientFactoryClass = data.getString("prisario_okhttp_client_factory", null);
        if (Logger.debug) {
          Log.i(
              "OkHttpHelper",
              "OkHttpHelper autoSwitchServer:"
                  + autoSwitchServer
                  + " clientFactoryClass:"
                  + clientFactoryClass);
        }
        clientFactory = (ClientFactory) ClassUtils.newInstance(clientFactoryClass);
      }
    } catch (Exception e) {
      Logger.error("OkHttpHelper", e);
    }

    OkHttpClient.Builder clientBuilder =
        new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addNetworkInterceptor(new LoggingInterceptor());
    // The factory runs after the defaults, so its timeouts or interceptors apply on top of them.
    if (clientFactory != null) {
      clientFactory.configure(clientBuilder);
    }

    if (autoSwitchServer) {
      clientBuilder.addInterceptor(new SwitchingInterceptor(switcher));
    }

    client = clientBuilder.build();
  }

  @NonNull
  public OkHttpClient getClient() {
    return client;
  }

  @Nullable
  public String fetchString(@NonNull String url) {
    Response response = null;
    try {
      Request request = new Request.Builder().get().url(url).build();
      response = client.newCall(request).execute();
      // The body is read fully inside the try, so it is complete before finally closes the
      // response; non-2xx responses and any exception both give null.
      if (HttpStatus.isSuccessful(response.code())) {
        ResponseBody body = response.body();
        return body != null ? body.string() : null;
      } else {
        return null;
      }
    } catch (Exception e) {
      Logger.error("OkHttpHelper", e);
      return null;
    } finally {
      IoUtils.closeQuietly(response);
    }
  }

  @NonNull
  public Response request(@NonNull String url) throws IOException {
    Request request = new Request.Builder().get().url(url).build();
    return client.newCall(request).execute();
  }

  public void setAutoSwitch(boolean enabled) {
    switcher.setDebugEnabled(enabled);
  }
}
