package report;

/**
 * Stand-in for the promotion server client's report callback (AppWallManager passes a plain one
 * and acts on no result).
 */
public class ReportCallback {
}
