/*
 * A process-wide singleton over the photo_settings preferences file. Crop format and the preview
 * hint are stored values; the crop folder is computed from the storage root, and export and max
 * width return the same constant.
 */
package settings;

import java.io.File;

import common.FileUtil;
import preference.PreferenceStore;

/**
 * The photo tools' settings: where cropped photos go and in which format, the export size, and
 * whether the preview hint still shows.
 */
public final class SettingsManager {

    private static final SettingsManager INSTANCE = new SettingsManager();

    /** Longest side of an exported picture, in pixels. */
    private static final int EXPORT_WIDTH = 2048;

    private final PreferenceStore store = new PreferenceStore("photo_settings");

    private SettingsManager() {
    }

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    /** The app's folder on shared storage (PathManager.prisarioDir) + "crop". */
    public String getCropDir() {
        // This is plain string concatenation, so the root's string must end with a separator.
        return FileUtil.getStorageRoot() + "prisario" + File.separator + "crop";
    }

    /** 1 saves crops as PNG, 0 as JPEG. */
    public int getCropFormat() {
        // An unset format reads as 0, which means JPEG.
        return store.getInt("crop_format", 0);
    }

    public int getExportWidth() {
        return EXPORT_WIDTH;
    }

    public int getMaxWidth() {
        return EXPORT_WIDTH;
    }

    public void setPreviewHintEnabled(boolean enabled) {
        store.putBoolean("preview_hint", enabled);
    }
}
