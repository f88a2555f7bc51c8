/*
 * An immutable filter and mode flag that the repository applies to each gift. A hidden gift always
 * fails. With a placement, a gift passes only while its shown count is below that placement's
 * limit, so a limit of 3 admits counts 0 to 2.
 */
package gift;

import com.prisario.appwall.GiftEntity;

import app.gift.GiftConfig;

/**
 * What a caller asks the gift repository for. A single-gift query (a dialog, a full-screen slot)
 * takes the gift shown least so far, and with a placement it skips gifts already shown as often as
 * that placement's GiftConfig limit allows; a plain query lists every gift that isn't hidden.
 */
public class GiftQuery {
    private final boolean single;
    private final String placement;

    public GiftQuery() {
        this(false, null);
    }

    public GiftQuery(boolean single) {
        this(single, null);
    }

    /**
     * Both other constructors come here. A null placement means no limit applies.
     */
    public GiftQuery(boolean single, String placement) {
        this.single = single;
        this.placement = placement;
    }

    public boolean isSingle() {
        return single;
    }

    /**
     * @param shownCount how often the gift was shown already
     */
    boolean accepts(GiftEntity gift, int shownCount) {
        if (gift.isHidden()) {
            return false;
        }
        return placement == null || shownCount < GiftConfig.limitFor(placement);
    }
}
