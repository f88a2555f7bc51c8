package app.billing;

/**
 * Resource id constant of the billing error text.
 */
public final class BillingResources {
    public static final int billingErrorRes = 2131887991;

    /** Named members that callers use; each value is pinned to a resource of that name in res/values/public.xml. */
    public static final int purchaseError = 2131887991;
}
