package handler;

/**
 * The event handler BillingHelper hands to the SDK config when it re-applies it; the app handles no
 * SDK event of its own.
 */
public class SdkEventHandler {
}
