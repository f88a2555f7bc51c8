package app.net;

import androidx.annotation.NonNull;

import okhttp3.OkHttpClient;

/**
 * This interface provide client factory extension.
 *
 * <p>Use the client factory meta-data to set custom client factory class in AndroidManifest.xml.
 */
public interface ClientFactory {
  /**
   * Configure builder for produce [okhttp3.OkHttpClient].
   *
   * @param builder The builder for produce [okhttp3.OkHttpClient].
   */
  void configure(@NonNull OkHttpClient.Builder builder);
}
