package q4;

import android.content.Context;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the client of the maker's promotion server, which sends the list of gifts (other
 * apps) for the gift wall. There is no such server here: every load returns an empty list, and
 * the wall shows its empty state.
 */
public class GiftLoader {
    private static final GiftLoader INSTANCE = new GiftLoader();

    public static GiftLoader getInstance() {
        return INSTANCE;
    }

    /** Called off the main thread. */
    public List<GiftEntity> load(Context context) {
        return new ArrayList<>();
    }
}
