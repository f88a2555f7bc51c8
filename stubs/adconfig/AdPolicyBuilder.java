package adconfig;

/**
 * Stand-in for the ad SDK's show policy (whether ads are on, after how many entries and at which
 * interval, per-slot flags). The stand-in shows no ads, so the settings are taken and not used.
 */
public class AdPolicyBuilder {

    public AdPolicyBuilder setEnabled(boolean enabled) {
        return this;
    }

    public AdPolicyBuilder setFirstCount(int count, boolean enabled) {
        return this;
    }

    public AdPolicyBuilder setInterval(int interval, boolean enabled) {
        return this;
    }

    public AdPolicyBuilder putFlag(String key, boolean value) {
        return this;
    }

    public AdPolicyBuilder putPlacement(String provider, boolean enabled) {
        return this;
    }
}
