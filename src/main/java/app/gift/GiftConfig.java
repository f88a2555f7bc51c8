/*
 * Holds the display settings for one gift placement: a start index, a show count and a limit.
 * create() fills them by calling the three static lookups with the same placement id. Any id the
 * lookups don't match, including null, gets start 0, show 0 and limit 10. The setters can
 * overwrite these values later.
 */
package app.gift;

public class GiftConfig {
    private GiftConfig() {
    }

    public static GiftConfig create(String placementId) {
        GiftConfig c = new GiftConfig();
        c.startIndex = startIndexFor(placementId);
        c.showCount = showCountFor(placementId);
        c.limit = limitFor(placementId);
        return c;
    }

    public static int showCountFor(String placementId) {
        // Only "carousel" gets 10000; every other id gets 0. The literal is the receiver of
        // equals, so a null id returns 0 instead of throwing.
        return "carousel".equals(placementId) ? 10000 : 0;
    }

    public static int limitFor(String placementId) {
        // Checks are made in order: "rate" gives 5, "popdialog" gives 2, "wall" gives 1000, and
        // anything else, including null, falls through to 10.
        if ("rate".equals(placementId)) return 5;
        if ("popdialog".equals(placementId)) return 2;
        if ("wall".equals(placementId)) return 1000;
        return 10;
    }

    public static int startIndexFor(String placementId) {
        // Only "banner" starts at index 2; every other id starts at 0.
        return "banner".equals(placementId) ? 2 : 0;
    }

    private int startIndex;
    private int showCount;
    private int limit;

    public int getLimit() {
        return limit;
    }

    public int getShowCount() {
        return showCount;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    @Override
    public String toString() {
        return "GiftConfig{" +
                "mStartIndex=" + startIndex +
                ", mShowCount=" + showCount +
                ", mLimit=" + limit +
                '}';
    }
}
