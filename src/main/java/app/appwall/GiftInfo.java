/*
 * Mutable record of one promoted app: display text, icon and banner URLs, package name, download
 * URL, status flags and two tracking values. It also offers a validity check and builds a referrer
 * fragment for the download link.
 */
package app.appwall;

public class GiftInfo {
    private String name;
    private String description;
    private String iconUrl;
    private String bannerUrl;
    private boolean clicked;
    private boolean opened;
    private boolean installed;
    private boolean isNew;
    private String packageName;
    private String downloadUrl;
    private String utmCampaign;
    private String utmSource;

    public String getUtmCampaign() {
        return utmCampaign;
    }

    public String getUtmSource() {
        return utmSource;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getReferrerParam() {
        // Both values are needed, and an empty string is returned if either is null. For source
        // "a" and campaign "b" the result is "&referrer=utm_source%3Da%26utm_campaign%3Db": %3D
        // and %26 are the encoded = and &, so the whole referrer stays one query parameter. The
        // two values themselves are inserted unencoded.
        if (this.utmSource != null && this.utmCampaign != null) {
            return "&referrer=utm_source%3D" + utmSource + "%26utm_campaign%3D" + utmCampaign;
        }
        return "";
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public boolean isOpened() {
        return opened;
    }

    public boolean isInstalled() {
        return installed;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isValid() {
        // Name, description and the tracking values may still be null in an entry that passes this
        // check.
        return this.packageName != null && this.downloadUrl != null && this.iconUrl != null && this.bannerUrl != null;
    }

    public void setUtmCampaign(String utmCampaign) {
        this.utmCampaign = utmCampaign;
    }

    public void setUtmSource(String utmSource) {
        this.utmSource = utmSource;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
