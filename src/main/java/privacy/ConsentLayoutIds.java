package privacy;

import media.moviestudio.video.maker.R;

/**
 * Layout id class in consent library
 */
public final class ConsentLayoutIds {

    /**
     * Privacy dialog layout xml id
     */
    public static final int dialogLayout = R.layout.gdpr_dialog;
}
