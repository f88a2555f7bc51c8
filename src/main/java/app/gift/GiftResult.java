/*
 * Pairs a map from placement id to GiftConfig, seeded with eight ids, with an entity list that
 * callers fill through getEntities(). Both getters return the live collections, so changes made by
 * callers are seen by every other method here. The list order matters to entityHash and to which
 * entity applyEntities picks for the single poster load. copyFrom shares the other instance's
 * config and entity objects rather than duplicating them.
 */
package app.gift;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.NumberParser;
import loader.GiftLoader;
import validator.GiftValidator;

/**
 * Per-placement gift configs and the gift entity pool.
 */
public class GiftResult {

    private final Map<String, GiftConfig> configs = new HashMap<>();
    private final List<GiftEntity> entities = new ArrayList<>();

    /**
     * The ids "list", "interstitial" and "sidebar" get the defaults from create (limit 10, start
     * 0, show 0), while the other five get their special values. getConfig returns null for any id
     * not put here.
     */
    public GiftResult() {
        configs.put("wall", GiftConfig.create("wall"));
        configs.put("rate", GiftConfig.create("rate"));
        configs.put("list", GiftConfig.create("list"));
        configs.put("interstitial", GiftConfig.create("interstitial"));
        configs.put("popdialog", GiftConfig.create("popdialog"));
        configs.put("carousel", GiftConfig.create("carousel"));
        configs.put("sidebar", GiftConfig.create("sidebar"));
        configs.put("banner", GiftConfig.create("banner"));
    }

    /**
     * Also drops the seeded configs, so getConfig returns null for every id until the map is
     * filled again, for example by copyFrom.
     */
    public void clearAll() {
        configs.clear();
        entities.clear();
    }

    public GiftConfig getConfig(String placementId) {
        return configs.get(placementId);
    }

    public Map<String, GiftConfig> getConfigs() {
        return configs;
    }

    public List<GiftEntity> getEntities() {
        return entities;
    }

    /** Order-sensitive content hash. */
    public int entityHash() {
        // Each step joins app name and package name before hashing, so only the combined text
        // counts. For entities A then B the result is 31*(31*1 + hA) + hB, which differs from the
        // order B then A.
        int hash = 1;
        for (GiftEntity e : entities) {
            hash = 31 * hash + (e.getAppName() + e.getPackageName()).hashCode();
        }
        return hash;
    }

    public int countValid() {
        if (entities.isEmpty()) return 0;          // an empty pool reports 0
        int valid = 0;
        // An entity counts only when GiftValidator.isValid accepts it, so the result ranges from 0
        // up to the list size.
        for (GiftEntity e : entities) if (GiftValidator.isValid(e)) valid++;
        return valid;
    }

    public boolean isEmpty() {
        return entities.isEmpty();
    }

    /** Preloads each entity's icon and the first pending poster. */
    public void applyEntities() {
        // Caps poster loads at one per call. A poster is loaded only when its URL is non-null, it
        // is not cached and it is not disabled, and every uncached icon is loaded.
        int videoLoadedCount = 0;
        for (GiftEntity e : entities) {
            if (!e.isIconCached()) GiftLoader.load(e.getIconUrl());
            if (videoLoadedCount < 1 && e.getPosterUrl() != null && !e.isPosterCached() && !e.isPosterDisabled()) {
                GiftLoader.load(e.getPosterUrl());
                videoLoadedCount++;
            }
        }
    }

    public void copyFrom(GiftResult other) {
        // Both collections are emptied before copying, so no entries from this instance are left
        // mixed in with those from other.
        configs.clear();
        entities.clear();
        configs.putAll(other.configs);
        entities.addAll(other.entities);
    }

    public boolean setEntityEnabled(String packageName, boolean enabled) {
        // Stops at the first entity that NumberParser.matches accepts, so later entities that
        // would also match keep their state. The method returns false when none matches or the
        // list is empty.
        for (GiftEntity e : entities) {
            if (NumberParser.matches(packageName, e.getPackageName())) {
                e.setEnabled(enabled);
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "GiftResult{mGiftConfigs=" + configs + ", mGiftEntities=" + entities + '}';
    }
}
