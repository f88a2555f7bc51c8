// Stand-in for Google's User Messaging Platform (consent, com.google.android.ump), which is not rebuilt:
// consent is "not required" here, so ads may be requested and no form is ever shown.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public final class UserMessagingPlatform {

    private static ConsentInformation consentInformation;

    private UserMessagingPlatform() {
    }

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null) {
            consentInformation = new ConsentInformation();
        }
        return consentInformation;
    }

    /** No form is required, so the listener hears at once that it closed without error. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        // Calls the listener at once with a null error and never shows a form, whatever the
        // consent state.
        listener.onConsentFormDismissed(null);
    }
}
