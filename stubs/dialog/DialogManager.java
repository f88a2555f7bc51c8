package dialog;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the dialog list of the maker's private Android library: the dialogs that
 * CommonDialog shows, so that they can all be closed at once.
 */
public final class DialogManager {
    private static final List<Dialog> DIALOGS = new ArrayList<>();

    private DialogManager() {
    }

    static void add(Dialog dialog) {
        DIALOGS.add(dialog);
        dialog.setOnDismissListener(DIALOGS::remove);
    }

    public static void dismissAll() {
        for (Dialog dialog : new ArrayList<>(DIALOGS)) {
            dialog.dismiss();
        }
        DIALOGS.clear();
    }
}
