/*
 * extraGroupEnabled has no setter here and starts false. The group list starts empty, and
 * getBgGroupConfigs hands out the live list, so callers add to it directly.
 */
package model;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo editor's settings that a host app may vary. This app varies none, so the defaults
 * hold: no extra background group and no configured background groups.
 */
public class EditorConfig {
    private boolean extraGroupEnabled;
    private final List<BgGroupConfig> bgGroupConfigs = new ArrayList<>();

    public boolean isExtraGroupEnabled() {
        return extraGroupEnabled;
    }

    public List<BgGroupConfig> getBgGroupConfigs() {
        return bgGroupConfigs;
    }
}
