/*
 * Gives one lazily created PreferenceStore named "billing_preference" through getInstance;
 * BillingHelper keeps its persisted app-open count there.
 */
package com.prisario.videoeditor.util;

import preference.PreferenceStore;

public class BillingPreference extends PreferenceStore {
    private static BillingPreference instance;
    
    public BillingPreference() {
        super("billing_preference");
    }
    
    public static BillingPreference getInstance() {
        if (instance == null) {
            synchronized (BillingPreference.class) {
                if (instance == null) {
                    instance = new BillingPreference();
                }
            }
        }
        return instance;
    }
}
