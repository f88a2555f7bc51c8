/*
 * Holds the settings for one config load. These are the id that keys the task in
 * OnlineConfigManager, a source for the version value (A), a source for the config (B), the
 * operator that orders and limits versions, the callback and three flags. The Builder checks the
 * required members and copies everything into a new instance. After that only the callback
 * changes, through clearCallback when the task is cancelled.
 */
package onlineconfig;

import androidx.annotation.NonNull;

public class ConfigOptions<A, B> {
    /**
     * May be null. ConfigLoadTask.cancel clears it so no later result is delivered.
     */
    private ConfigCallback<B> callback;
    /**
     * True by default, so results are posted through Scheduler instead of being run on the worker
     * thread.
     */
    private boolean postToMain = true;
    private ConfigSource<A> versionSource;
    private ConfigSource<B> configSource;
    private VersionOperator<A> versionOperator;
    private String id;
    /**
     * When set, the local result is final and no online check follows.
     */
    private boolean keepLocal;
    /**
     * Selects the online-only flow on the background executor instead of the local-first flow.
     */
    private boolean background;

    @NonNull
    public ConfigSource<B> getConfigSource() {
        return configSource;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public ConfigCallback<B> getCallback() {
        return callback;
    }

    @NonNull
    public ConfigSource<A> getVersionSource() {
        return versionSource;
    }

    @NonNull
    public VersionOperator<A> getVersionOperator() {
        return versionOperator;
    }

    public boolean isPostToMain() {
        return postToMain;
    }

    public boolean isKeepLocal() {
        return keepLocal;
    }

    public boolean isBackground() {
        return background;
    }

    public void clearCallback() {
        this.callback = null;
    }


    /**
     * Flags left unset default to false, except postToMain, which defaults to true. The callback
     * may be left null.
     */
    public static final class Builder<A, B> {
        private ConfigCallback<B> callback;
        private ConfigSource<A> versionSource;
        private ConfigSource<B> configSource;
        private VersionOperator<A> versionOperator;
        private String id;
        private boolean keepLocal;
        private boolean postToMain = true;
        private boolean background;


        public Builder() {
        }

        /**
         * Throws IllegalArgumentException for a null id, config source, version source or
         * operator, checked in that order. The messages call the two sources configHandler and
         * versionHandler.
         */
        public ConfigOptions<A, B> build() {
            if (this.id == null) {
                throw new IllegalArgumentException("id can not be null!");
            }
            if (this.configSource == null) {
                throw new IllegalArgumentException("configHandler can not be null!");
            }
            if (this.versionSource == null) {
                throw new IllegalArgumentException("versionHandler can not be null!");
            }
            if (this.versionOperator == null) {
                throw new IllegalArgumentException("versionOperator can not be null!");
            }
            ConfigOptions<A, B> options = new ConfigOptions<>();
            options.id = this.id;
            options.keepLocal = this.keepLocal;
            options.background = this.background;
            options.configSource = this.configSource;
            options.versionSource = this.versionSource;
            options.versionOperator = this.versionOperator;
            options.postToMain = this.postToMain;
            options.callback = this.callback;
            return options;
        }

        public Builder<A, B> setConfigSource(ConfigSource<B> configSource) {
            this.configSource = configSource;
            return this;
        }

        public Builder<A, B> setId(String id) {
            this.id = id;
            return this;
        }

        public Builder<A, B> setPostToMain(boolean postToMain) {
            this.postToMain = postToMain;
            return this;
        }

        public Builder<A, B> setCallback(ConfigCallback<B> callback) {
            this.callback = callback;
            return this;
        }

        public Builder<A, B> setKeepLocal(boolean keepLocal) {
            this.keepLocal = keepLocal;
            return this;
        }

        public Builder<A, B> setVersionSource(ConfigSource<A> versionSource) {
            this.versionSource = versionSource;
            return this;
        }

        public Builder<A, B> setVersionOperator(VersionOperator<A> A) {
            this.versionOperator = A;
            return this;
        }
    }
}
