package adconfig;

/**
 * Stand-in for the ad SDK's list of ad slots to load. Nothing loads, so the list is taken and not
 * used.
 */
public class PlacementBuilder {

    public PlacementBuilder add(String provider) {
        return this;
    }
}
