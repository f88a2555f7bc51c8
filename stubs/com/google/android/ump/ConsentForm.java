// Stand-in for Google's User Messaging Platform (consent, com.google.android.ump), which is not rebuilt:
// consent is "not required" here, so ads may be requested and no form is ever shown.
package com.google.android.ump;

public final class ConsentForm {

    private ConsentForm() {
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
