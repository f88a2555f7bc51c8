/*
 * Holds the ten names in a fixed-order array that is read by index, so index 0 is "Adore" and
 * index 9 is "Lun Vintage".
 */
package app.filter;

/**
 * Display names of the ten scene filters, in the order MagicFilterManager.getTypeName reads them
 * (each name also stands for its Popular twin).
 */
public final class FilterNames {
    public static final String[] NAMES = {
            "Adore", "Washout", "Washout Color", "Bleach", "Blue Crush",
            "Instant", "Process", "Punch", "Fairytale", "Lun Vintage"
    };

    private FilterNames() {
    }
}
