package app.billing;

/**
 * Resource id constant of the billing error text.
 */
public final class BillingResources {
    public static final int billingErrorRes = 2131887991;
}
