/*
 * Stores the last consent request time in the private "PrivacyPolicy" preferences; before any save
 * the read returns 0, so the first daily check lets the request through.
 */
package privacy;

import android.content.Context;

/**
 * Consent request time store
 */
public class ConsentTimeStore {

    public static long getConsentRequestTime(Context context) {
        return context.getSharedPreferences("PrivacyPolicy", Context.MODE_PRIVATE).getLong("consent_request_time", 0L);
    }

    public static void saveConsentRequestTime(Context context, long time) {
        context.getSharedPreferences("PrivacyPolicy", Context.MODE_PRIVATE).edit().putLong("consent_request_time", time).apply();
    }

}
