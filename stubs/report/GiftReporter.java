package report;

import com.prisario.appwall.GiftEntity;

/**
 * Stand-in for the client that reports a gift's click to the maker's promotion server. There is no
 * server here: nothing is sent.
 */
public class GiftReporter {
    private static final GiftReporter INSTANCE = new GiftReporter();

    public static GiftReporter getInstance() {
        return INSTANCE;
    }

    public void report(GiftEntity gift, ReportCallback callback) {
    }
}
