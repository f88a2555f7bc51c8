package overlay;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.utils.DensityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import event.StickerPickedEvent;
import helper.ImageLoader;
import helper.StickerDataHelper;

/**
 * The collage's sticker strip: the pictures of the downloaded sticker groups it was given (each a
 * folder), in a row; a tap puts the picture on the collage (a StickerPickedEvent of type 2) and
 * marks it as the one picked.
 */
public class FontPanel extends EditablePanel {
    private final List<String> groups = new ArrayList<>();
    private String picked;

    public FontPanel(FreestyleActivity activity) {
        super(activity);
    }

    public boolean containsGroup(String group) {
        return groups.contains(group);
    }

    public void clearGroups() {
        groups.clear();
        reload();
    }

    public void setGroup(String group) {
        if (!groups.contains(group)) {
            groups.add(group);
        }
        reload();
    }

    /** Reads the groups' folders again and lays their pictures out. */
    public void reload() {
        LinearLayout items = getItems();
        items.removeAllViews();
        int size = DensityUtils.dp2px(activity, 56);
        for (String group : groups) {
            for (File file : StickerDataHelper.listFiles(new File(group), false)) {
                ImageView item = new ImageView(activity);
                item.setTag(file.getPath());
                ImageLoader.load(item, file.getPath());
                item.setOnClickListener(v -> {
                    picked = (String) v.getTag();
                    refreshSelection();
                    AppBus.getInstance().post(new StickerPickedEvent(2, picked));
                });
                items.addView(item, new LinearLayout.LayoutParams(size, size));
            }
        }
        refreshSelection();
    }

    /** The picked picture shows full, the others dimmed. */
    public void refreshSelection() {
        LinearLayout items = getItems();
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            item.setAlpha(item.getTag().equals(picked) ? 1f : 0.6f);
        }
    }
}
