/*
 * Supplies the poster template list and keeps it up to date. attach registers a config task with
 * OnlineConfigManager using poster.json, poster_version.json and a ConfigVersionOperator built
 * with 355. Every non-null result becomes the static latest and triggers a TemplateUpdateEvent.
 * loadData returns latest, and until the first result it falls back to
 * PosterConfig.loadFromAssets. Instances hold no state, so any presenter from create sees the same
 * list.
 */
package template;

import com.prisario.photoeditor.base.DataPresenter;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.entity.ConfigVersion;
import com.prisario.videoeditor.utils.GsonHolder;
import com.prisario.videoeditor.utils.config.ConfigBase;
import com.prisario.videoeditor.utils.config.ConfigVersionOperator;
import com.prisario.videoeditor.utils.config.VersionedConfig;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import event.TemplateUpdateEvent;
import onlineconfig.ConfigOptions;
import onlineconfig.OnlineConfigManager;

/**
 * The poster panel's template list. loadData gives the newest list loaded so far (the bundled one
 * at first); attach loads the stored and the online list like the app's other config lists, and
 * each list it gets is posted as a TemplateUpdateEvent.
 */
public final class PosterPresenter implements DataPresenter {
    /**
     * Static and volatile: the config callback writes it and loadData reads it, possibly from
     * another thread, and every presenter shares it.
     */
    private static volatile TemplateBean latest;

    private PosterPresenter() {
    }

    public static PosterPresenter create() {
        return new PosterPresenter();
    }

    public static void attach() {
        ConfigOptions.Builder<ConfigVersion, TemplateBean> request = new ConfigOptions.Builder<>();
        request.setId("poster")
                .setConfigSource(PosterConfig.INSTANCE)
                .setVersionSource(PosterVersionConfig.INSTANCE)
                .setVersionOperator(new ConfigVersionOperator(355))
                .setCallback(result -> {
                    // A null result leaves the last list in place and posts nothing.
                    if (result.getConfig() != null) {
                        latest = result.getConfig();
                        AppBus.getInstance().post(new TemplateUpdateEvent());
                    }
                });
        OnlineConfigManager.getInstance().startTask(request.build());
    }

    @Override
    public Object loadData() {
        TemplateBean bean = latest;
        // The fallback is not cached, so each call before the first result loads it again.
        return bean != null ? bean : PosterConfig.INSTANCE.loadFromAssets();
    }

    /**
     * The config source for the poster list: its file name and how to parse the file into a
     * TemplateBean.
     */
    private static final class PosterConfig extends ConfigBase<TemplateBean> {
        static final PosterConfig INSTANCE = new PosterConfig();

        @Override
        public String getFileName() {
            return "poster.json";
        }

        @Override
        protected TemplateBean parseStream(InputStream inputStream) {
            // Reads the stream as UTF-8 JSON into a TemplateBean using the shared Gson instance.
            return GsonHolder.INSTANCE.getGson().fromJson(new InputStreamReader(inputStream, StandardCharsets.UTF_8),
                    TemplateBean.class);
        }
    }

    /**
     * Supplies only the version file's name to VersionedConfig.
     */
    private static final class PosterVersionConfig extends VersionedConfig {
        static final PosterVersionConfig INSTANCE = new PosterVersionConfig();

        @Override
        public String getVersionFileName() {
            return "poster_version.json";
        }
    }
}
