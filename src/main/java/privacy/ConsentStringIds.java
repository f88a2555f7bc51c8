package privacy;

import media.moviestudio.video.maker.R;

/**
 * String id class in consent library
 */
public final class ConsentStringIds {

    /**
     * Title xml id in privacy policy window
     */
    public static final int privacyTitleRes = R.string.consent_privacy_title;
    /**
     * Body text xml id in privacy policy window
     */
    public static final int privacyMessageRes = R.string.consent_privacy_message;
}
