package privacy;

import android.app.Application;
import android.graphics.drawable.Drawable;

import ads2.AppContext;
import common.ThemeUtils;

/**
 * Privacy dialog configuration class
 */
@SuppressWarnings("unused")
public class PrivacyConfig {

    /**
     * Defaults are relative file names; setPolicyUrl and setPolicyUrlCn replace them.
     */
    private String policyUrl = "AppPrivacy.html";
    private String policyUrlCn = "AppPrivacy_cn.html";
    /**
     * No default, so getAgreementUrl returns null until the matching setter is called.
     */
    private String agreementUrl;
    private String agreementUrlCn;
    /**
     * -1 until setThemeResId is called.
     */
    private int themeResId = -1;
    private Drawable logo;
    private String title;
    /**
     * ARGB black with alpha 0xDE, 222 of 255, about 87% opacity.
     */
    private int textColor = 0xDE000000;
    private int titleColor = 0xDE000000;
    /**
     * 0 leaves the window's status bar colour as it is.
     */
    private int statusBarColor;
    private boolean fullScreen;
    private Drawable background;

    public Drawable getBackground() {
        return background;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Returns the Chinese URL only when an Application is available and its locale is Chinese;
     * without an Application the English URL is used.
     */
    public String getPolicyUrl() {
        Application application = AppContext.getInstance().getApplication();
        if (application != null && ThemeUtils.isChineseLocale(application)) {
            return policyUrlCn;
        }
        return policyUrl;
    }

    /**
     * Same locale rule as getPolicyUrl; either result is null if its setter was never called.
     */
    public String getAgreementUrl() {
        Application application = AppContext.getInstance().getApplication();
        if (application != null && ThemeUtils.isChineseLocale(application)) {
            return agreementUrlCn;
        }
        return agreementUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public Drawable getLogo() {
        return logo;
    }

    public int getThemeResId() {
        return themeResId;
    }

    /**
     * Set privacy policy URL (Chinese)
     *
     * @param policyUrlCn privacy policy URL (Chinese)
     */
    public PrivacyConfig setPolicyUrlCn(String policyUrlCn) {
        this.policyUrlCn = policyUrlCn;
        return this;
    }

    /**
     * The argument has no effect; this only returns the same instance for chaining.
     */
    @Deprecated
    public PrivacyConfig setLegacyFlag(boolean legacyFlag) {
        return this;
    }

    /**
     * Set privacy policy URL (English)
     *
     * @param policyUrl privacy policy URL (English)
     */
    public PrivacyConfig setPolicyUrl(String policyUrl) {
        this.policyUrl = policyUrl;
        return this;
    }

    /**
     * Set privacy dialog background
     *
     * @param background privacy dialog background
     */
    public PrivacyConfig setBackground(Drawable background) {
        this.background = background;
        return this;
    }

    /**
     * Set color of privacy dialog body text, default color: 0xDE000000
     *
     * @param textColor color of privacy dialog body text
     */
    public PrivacyConfig setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    /**
     * Set user agreement URL (Chinese)
     */
    public PrivacyConfig setAgreementUrlCn(String agreementUrlCn) {
        this.agreementUrlCn = agreementUrlCn;
        return this;
    }

    /**
     * set User agreement URL (English)
     */
    public PrivacyConfig setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
        return this;
    }

    /**
     * Set privacy dialog title
     *
     * @param title privacy dialog title
     */
    public PrivacyConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Set privacy dialog theme
     *
     * @param themeResId privacy dialog theme
     */
    public PrivacyConfig setThemeResId(int themeResId) {
        this.themeResId = themeResId;
        return this;
    }

    /**
     * Set color of the policy screen's title
     */
    public PrivacyConfig setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    /**
     * Set color of the status bar above the policy screen
     */
    public PrivacyConfig setStatusBarColor(int statusBarColor) {
        this.statusBarColor = statusBarColor;
        return this;
    }

    /**
     * Set whether the policy screen hides the status bar
     */
    public PrivacyConfig setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }
}
