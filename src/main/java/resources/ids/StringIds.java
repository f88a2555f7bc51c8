package resources.ids;

/**
 * Resource ids.
 */
public final class StringIds {

    /**
     * Fixed resource ids of the settings and permission dialog strings.
     */
    public final static int settingsMessageId = 2131951908;

    public final static int settingsTitleId = 2131951919;

    public final static int permissionTitleId = 2131951925;

    public final static int permissionMessageId = 2131952014;
}
