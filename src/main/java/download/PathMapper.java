/*
 * DownloadManager writes each fetched address to the path that map returns, and fetchAll looks for
 * files there.
 */
package download;

/** Where the file fetched from an address is kept. */
public interface PathMapper {
    String map(String url);
}
