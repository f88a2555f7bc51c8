package gift;

import android.content.Context;

/**
 * Stand-in for the gift wall's usage statistics (reported to the maker's analytics): reports
 * nothing.
 */
public final class GiftStatistics {
    private GiftStatistics() {
    }

    public static void onGiftClicked(Context context, String packageName, String title) {
    }
}
