/*
 * Treats only 2xx codes as success: 204 passes, 304 fails.
 */
package app.net;

public class HttpStatus {
  public static boolean isSuccessful(int statusCode) {
    return statusCode >= 200 && statusCode < 300;
  }
}
