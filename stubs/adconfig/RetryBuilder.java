package adconfig;

/**
 * Stand-in for the ad SDK's load retry setting. Nothing loads, so it is taken and not used.
 */
public class RetryBuilder {

    public RetryBuilder setRetryCount(int count) {
        return this;
    }
}
