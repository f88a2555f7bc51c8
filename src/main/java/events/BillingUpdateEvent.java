package events;

/**
 * Posted on AppBus after every billing update, so that screens showing premium state refresh.
 */
public class BillingUpdateEvent {
}
