package adkit;

import adconfig.ActivityExclusionBuilder;
import adconfig.AdPolicyBuilder;
import adconfig.AdTimingBuilder;
import adconfig.PlacementBuilder;
import adconfig.RetryBuilder;

/**
 * Stand-in for the ad SDK's start-up settings: each configure call hands its builder to the
 * app's configurator at once.
 */
public class AdInitConfig {

    /** Fills in one builder. */
    public interface Configurator<T> {
        void configure(T builder);
    }

    private final AdPolicyBuilder policy = new AdPolicyBuilder();
    private final ActivityExclusionBuilder activities = new ActivityExclusionBuilder();
    private final AdTimingBuilder timing = new AdTimingBuilder();
    private final RetryBuilder retry = new RetryBuilder();
    private final PlacementBuilder placements = new PlacementBuilder();

    public AdInitConfig configurePolicy(Configurator<AdPolicyBuilder> configurator) {
        configurator.configure(policy);
        return this;
    }

    public AdInitConfig configureActivities(Configurator<ActivityExclusionBuilder> configurator) {
        configurator.configure(activities);
        return this;
    }

    public AdInitConfig configureTiming(Configurator<AdTimingBuilder> configurator) {
        configurator.configure(timing);
        return this;
    }

    public AdInitConfig configureRetry(Configurator<RetryBuilder> configurator) {
        configurator.configure(retry);
        return this;
    }

    public AdInitConfig configurePlacements(Configurator<PlacementBuilder> configurator) {
        configurator.configure(placements);
        return this;
    }
}
